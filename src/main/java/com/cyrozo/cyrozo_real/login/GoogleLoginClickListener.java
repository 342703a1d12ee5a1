/*
 * Handles the Google sign-in button. After the shared one-second ClickTimer throttle, it posts a
 * GoogleSignInRunnable to the activity's UI thread, which launches the sign-in.
 */
package com.cyrozo.cyrozo_real.login;

import android.view.View;

import support.ClickTimer;

public final class GoogleLoginClickListener implements View.OnClickListener {
   public final SuperLoginActivity activity;

   public GoogleLoginClickListener(SuperLoginActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      long now = System.currentTimeMillis();
      boolean blocked = true;
      // ignore clicks that come within one second of the previous one
      if (now - ClickTimer.lastClickTime >= 1000L) {
         ClickTimer.lastClickTime = now;
         blocked = false;
      }

      if (!blocked) {
         this.activity.runOnUiThread(new GoogleSignInRunnable(this));
      }

   }
}
