/*
 * Runs on the UI thread. It clears existing Facebook and Google sessions, then launches the Google
 * sign-in screen. The reply returns to SuperLoginActivity.onActivityResult under
 * GOOGLE_LOGIN_REQUEST_CODE.
 */
package com.cyrozo.cyrozo_real.login;

import android.content.Intent;
import android.widget.Toast;

public final class GoogleSignInRunnable implements Runnable {
   public final GoogleLoginClickListener clickListener;

   public GoogleSignInRunnable(GoogleLoginClickListener clickListener) {
      this.clickListener = clickListener;
   }

   public final void run() {
      this.clickListener.activity.refreshLoginState();
      try {
         // mGoogleSignInClient is set by initGoogle during onCreate. Any exception thrown here,
         // including from a null client, shows a toast instead of crashing.
         Intent signInIntent = this.clickListener.activity.mGoogleSignInClient.getSignInIntent();
         this.clickListener.activity.startActivityForResult(signInIntent, SuperLoginActivity.GOOGLE_LOGIN_REQUEST_CODE);
      } catch (Exception e) {
         Toast.makeText(this.clickListener.activity, "not found googleplay", Toast.LENGTH_SHORT).show();
      }

   }
}
