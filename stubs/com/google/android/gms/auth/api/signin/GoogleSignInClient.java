/*
 * Stand-in for Google Sign-In (not served by a reachable registry): hands out the sign-in intent and signs out
 * (see GoogleSignIn for the intent and its result).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).putExtra("serverClientId", options.serverClientId);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        // Already finished here; the real signOut completes asynchronously.
        return new Task<>(null, null);
    }
}
