/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): a successful login and its access token.
 */
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Carries no granted or denied permissions.
 */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
