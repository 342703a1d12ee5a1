/*
 * Middle step of the Facebook login chain. When the token_for_business request finishes, it starts
 * a second Graph request for ids_for_business. It passes itself and the first response to
 * BusinessIdsCallback, which reads both.
 */
package com.cyrozo.cyrozo_real.login;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;

public final class BusinessTokenCallback implements GraphRequest.Callback {
   public final FacebookLoginCallback loginCallback;
   public final LoginResult loginResult;
   public BusinessTokenCallback(FacebookLoginCallback loginCallback, LoginResult loginResult) {
      this.loginCallback = loginCallback;
      this.loginResult =loginResult;
   }

   public final void onCompleted(GraphResponse tokenResponse) {
      Log.d("FacebookLogin", "request_token_for_business");
      // The first response is passed along unparsed. This request uses the SDK's current access
      // token rather than the one held in loginResult.
      new GraphRequest(AccessToken.getCurrentAccessToken(), "/me?fields=ids_for_business", null, HttpMethod.GET, new BusinessIdsCallback(this, tokenResponse)).executeAsync();
   }
}
