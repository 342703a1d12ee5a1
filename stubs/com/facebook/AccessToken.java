/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): a login token built from the login result
 * (see login/LoginManager for where it comes from). expires is in ms since 1970; 0 means it does not expire.
 */
package com.facebook;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final long expires;

    public AccessToken(String token, String userId, long expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Held only in memory here; the Facebook SDK also keeps it across restarts.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return expires != 0 && System.currentTimeMillis() >= expires;
    }
}
