/*
 * Stand-in for Google Sign-In (not served by a reachable registry): an account read from the extras of the sign-in
 * result intent (see GoogleSignIn for the extra names).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Lacks the photo URL, server auth code and granted scopes of the real account.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final String givenName;
    private final String familyName;
    private final long expires;

    GoogleSignInAccount(Intent data) {
        id = data.getStringExtra("id");
        idToken = data.getStringExtra("idToken");
        email = data.getStringExtra("email");
        displayName = data.getStringExtra("displayName");
        givenName = data.getStringExtra("givenName");
        familyName = data.getStringExtra("familyName");
        expires = data.getLongExtra("expires", 0);
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public boolean isExpired() {
        return expires != 0 && System.currentTimeMillis() >= expires;
    }
}
