/*
 * Starts Facebook login from a button tap. A one-second throttle is applied first, shared through
 * ClickTimer with the Google button. Both providers are signed out before the login call, and a
 * toast is shown if that call throws.
 */
package com.cyrozo.cyrozo_real.login;

import android.view.View;
import android.widget.Toast;

import com.facebook.login.LoginManager;

import java.util.Arrays;

import support.ClickTimer;

public final class FacebookLoginClickListener implements View.OnClickListener {
   public final SuperLoginActivity activity;

   public FacebookLoginClickListener(SuperLoginActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      long now = System.currentTimeMillis();
      boolean blocked = true;
      // ignore clicks that come within one second of the previous one
      if (now - ClickTimer.lastClickTime >= 1000L) {
         // The timestamp changes only on an accepted click. Rapid taps therefore still let one
         // through about once per second: with taps every 200 ms, the tap at 1000 ms passes.
         ClickTimer.lastClickTime = now;
         blocked = false;
      }

      if (!blocked) {
         this.activity.refreshLoginState();

         try {
            // Only the public_profile read permission is requested.
            LoginManager.getInstance().logInWithReadPermissions(this.activity, Arrays.asList("public_profile"));
         } catch (Exception e) {
            Toast.makeText(this.activity, "not found facebook", Toast.LENGTH_SHORT).show();
         }
      }

   }
}
