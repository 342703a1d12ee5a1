/*
 * Final step of the Facebook login chain. It receives the ids_for_business Graph response, joins
 * its ids into one comma-separated string, and sets that as the activity result together with the
 * token passed through EncryptedDataHolder.MD5, the user id and the Facebook login type. It then
 * finishes the login activity. A JSONException is only printed, and this callback then sets no
 * result.
 */
package com.cyrozo.cyrozo_real.login;

import android.content.Intent;
import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.cyrozo.cyrozo_real.superutil.EncryptedDataHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BusinessIdsCallback implements GraphRequest.Callback {
   public final BusinessTokenCallback tokenCallback;
   /**
    * The token_for_business response from the earlier request, passed in by BusinessTokenCallback
    * so that both replies are available here.
    */
   public final GraphResponse response;

   public BusinessIdsCallback(BusinessTokenCallback tokenCallback,
                       GraphResponse response) {
      this.tokenCallback = tokenCallback;
      this.response = response;
   }

   public final void onCompleted(GraphResponse idsResponse) {
      Log.d("FacebookLogin", "request_token_for_business");
      try {
         // If token_for_business is missing, getString throws JSONException before any id is read,
         // and the whole result is skipped.
         String businessToken = response.getJSONObject().getString("token_for_business");
         JSONArray idArray = idsResponse.getJSONObject().getJSONObject("ids_for_business").getJSONArray("data");
         StringBuffer ids = new StringBuffer();
         int index = 0;

         // join the business ids with commas, then return the login result
         while(true) {
            // The result is built only after every id has been appended, on the pass where index
            // reaches the array length. An empty data array gives an empty ids string.
            if (index >= idArray.length()) {
               Intent intent = new Intent();
               String token = EncryptedDataHolder.getInstance(tokenCallback.loginCallback.activity).MD5(tokenCallback.loginResult.getAccessToken().getToken());
               intent.putExtra("token", token);
               intent.putExtra("uid", tokenCallback.loginResult.getAccessToken().getUserId());
               intent.putExtra("type", SuperLoginActivity.LOGIN_TYPE_FACEBOOK);
               intent.putExtra("ids", ids.toString());
               this.tokenCallback.loginCallback.activity.setResult(SuperLoginActivity.SUPER_LOGIN_RESULT_CODE, intent);
               tokenCallback.loginCallback.activity.finish();
               break;
            }

            JSONObject item = idArray.getJSONObject(index);
            ids.append(item.getString("id"));
            // The separator goes only between items: ids a, b, c give "a,b,c" with no trailing
            // comma.
            if (index != idArray.length() - 1) {
               ids.append(",");
            }

            ++index;
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }
}
