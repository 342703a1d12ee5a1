/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): a failed login.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
