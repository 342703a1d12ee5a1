/*
 * Launches the app once under Robolectric with BackendServer running and prints what happened
 * instead of asserting. It waits until the backend has recorded more than two requests. It then
 * fires onPageFinished by hand and prints the loaded URL, the activity the launcher started, the
 * dialog on screen and every recorded request.
 */
package com.renlaren.cjsgkaudwjs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app on its host, Robolectric, as the launcher does, with the backend stand-in running, and
 * prints what it shows. Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppHost extends AppTest {

    @Test
    public void run() {
        GamesMainActivity activity = launch().get();
        waitFor(() -> backend.requests().size() > 2);
        System.out.println("== app: " + activity.getClass().getName() + " resumed");
        System.out.println("== WebView loaded: " + shadowOf(GamesMainActivity.mWebView).getLastLoadedUrl());
        // Robolectric's WebView loads nothing; the page finishing is what starts the login
        String url = shadowOf(GamesMainActivity.mWebView).getLastLoadedUrl();
        shadowOf(GamesMainActivity.mWebView).getWebViewClient().onPageFinished(GamesMainActivity.mWebView, url);
        // peekNextStartedActivity leaves the intent queued, so printing it does not consume it.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        System.out.println("== activity started by the app: " + (next == null ? "none" : next.getComponent()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, so its class is printed only while it
        // is still showing.
        System.out.println("== dialog on screen: " + (dialog != null && dialog.isShowing() ? dialog.getClass().getName() : "none"));
        System.out.println("== backend received:");
        for (String request : backend.requests()) {
            System.out.println("   " + request);
        }
    }
}
