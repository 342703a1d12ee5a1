/*
 * Handles the key server reply started by EncryptedDataHolder.requestKeys. When the JSON code is
 * 200, it stores data.secretKey and data.iv into the holder. Any other code, and any malformed
 * reply, is only logged, and no retry is made.
 */
package com.cyrozo.cyrozo_real.superutil;

import android.util.Log;

import com.cyrozo.cyrozo_real.basics.base.HttpFactory;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the response of the secret key request
 */
public final class KeyResponseCallback extends HttpFactory.ResultCallback<String> {

    public final EncryptedDataHolder holder;

    public KeyResponseCallback(EncryptedDataHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onError(Request request, Exception e) {
        Log.e("BaseApplication", "请求key失败" + e.toString());
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("code") == 200) {
                Log.e(EncryptedDataHolder.class.getName(), "request Keys ，Successful！");
                // Both values are read before either setter runs, so a reply missing iv throws
                // first and stores neither value.
                String apiKey = jsonObject.getJSONObject("data").getString("secretKey");
                String apiCi = jsonObject.getJSONObject("data").getString("iv");
                holder.setApiKey(apiKey);
                holder.setApiCi(apiCi);
            } else {
                Log.e("BaseApplication", "请求key失败");
            }
        } catch (JSONException e) {
            // Parse failures reuse onError with a null request, so onError must not dereference
            // its request argument.
            onError(null, e);
        }
    }
}
