/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the login is completed from what the caller
 * hands in. logInWithReadPermissions starts, for result with request code REQUEST_CODE (64206), an Intent with
 * action ACTION_LOGIN and the String list extra "permissions". The result comes back through
 * CallbackManager.onActivityResult: resultCode RESULT_OK with String extras "token" and "userId" (and the optional
 * long extra "expires", ms since 1970) makes that the current AccessToken and calls onSuccess(new LoginResult(token));
 * any other resultCode or a null intent calls onCancel(); RESULT_OK without token or userId calls onError.
 * logOut clears the current AccessToken.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";

    private static final LoginManager instance = new LoginManager();

    /** The last registration; results reaching another CallbackManager are not ours. */
    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Keeps only one registration, so a later call replaces the earlier one whatever
     * CallbackManager it names; the real SDK registers per CallbackManager.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void logOut() {
        // Only the access token is cleared; the real logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    /** Called by the CallbackManager stand-in with each activity result it receives. */
    public boolean onActivityResult(CallbackManager callbackManager, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callbackManager != this.callbackManager) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
        } else if (data.getStringExtra("token") == null || data.getStringExtra("userId") == null) {
            callback.onError(new FacebookException("login result without token or userId"));
        } else {
            AccessToken accessToken = new AccessToken(data.getStringExtra("token"), data.getStringExtra("userId"),
                    data.getLongExtra("expires", 0));
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        }
        return true;
    }
}
