/*
 * Receives the Facebook login outcome for SuperLoginActivity. On success it starts the
 * token_for_business Graph chain in the background. Without waiting for that chain, it sets the
 * MD5-processed token, user id and Facebook type as the result and finishes the activity. Cancel
 * does nothing and errors are only logged, so in both cases the login screen stays open.
 */
package com.cyrozo.cyrozo_real.login;

import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;
import com.cyrozo.cyrozo_real.superutil.EncryptedDataHolder;

public final class FacebookLoginCallback implements FacebookCallback {
   public final SuperLoginActivity activity;

   public FacebookLoginCallback(SuperLoginActivity activity) {
      this.activity = activity;
   }

   public void onCancel() {
   }

   public void onError(FacebookException error) {
      Log.e("FacebookLogin", "Login Error:" + error.toString());
   }

   public void onSuccess(Object resultObject) {
      // The raw callback type delivers an Object, so this cast relies on the SDK passing a
      // LoginResult.
      LoginResult loginResult = (LoginResult)resultObject;
      Log.d("FacebookLogin", "Login success");
      AccessToken accessToken = AccessToken.getCurrentAccessToken();
      (new GraphRequest(accessToken, "/me?fields=token_for_business", null, HttpMethod.GET, new BusinessTokenCallback(this, loginResult))).executeAsync();
      Intent intent = new Intent();
      String  token = EncryptedDataHolder.getInstance(activity).MD5(loginResult.getAccessToken().getToken());
      intent.putExtra("token", token);
      intent.putExtra("uid", loginResult.getAccessToken().getUserId());
      intent.putExtra("type", SuperLoginActivity.LOGIN_TYPE_FACEBOOK);
      // The token comes from loginResult, not from the
      // current access token used above.
      this.activity.setResult(SuperLoginActivity.SUPER_LOGIN_RESULT_CODE,intent);
      this.activity.finish();
   }
}
