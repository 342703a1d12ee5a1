/*
 * Stand-in for Google Sign-In (not served by a reachable registry): the account comes from what the caller passes in.
 * GoogleSignInClient.getSignInIntent() is an Intent with action ACTION_SIGN_IN and the extra "serverClientId" (the
 * id given to requestIdToken); the caller starts it for result. getSignedInAccountFromIntent(data) builds the account
 * from these String extras of the result intent: "id" (required), "idToken", "email", "displayName", "givenName",
 * "familyName", and the long extra "expires" (expiry time in ms since 1970; absent = no expiry).
 * data == null gives a Task failing with ApiException 12501 (cancelled); no "id" gives ApiException 12500 (failed).
 * getLastSignedInAccount returns the last account handed back (null until then); GoogleSignInClient.signOut clears it.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Held only in memory, so a new process gives null; the real library restores the last
        // account from storage.
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new ApiException(data == null ? 12501 : 12500));
        }
        lastAccount = new GoogleSignInAccount(data);
        return new Task<>(lastAccount, null);
    }
}
