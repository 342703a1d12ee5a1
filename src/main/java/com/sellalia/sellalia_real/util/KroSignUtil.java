/*
 * Signs and sends phone-verification requests, and opens a fixed external activity. sendSms and
 * bindPhone build a parameter map with a fresh getRandomString nonce, sign it with loadSign using
 * the SIGN key, and add the result as "signature". They post the map asynchronously through
 * HttpFactory and report only success or failure to a BindPhoneListener. openBindPhone and
 * startGame start the same explicit external activity with an extra, and call transferToGooglePlay
 * when that activity is not installed. All members are static and no state is kept beyond SIGN.
 */
package com.sellalia.sellalia_real.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.sellalia.sellalia_real.base.GMHelper;
import com.cyrozo.cyrozo_real.basics.base.HttpFactory;
import com.cyrozo.cyrozo_real.basics.utils.MD5Util;
import com.cyrozo.cyrozo_real.superutil.SuperUtil;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class KroSignUtil {
    /**
     * Callback shared by sendSms and bindPhone. It receives true only when the reply parses as
     * JSON with "code" equal to 200, and false for any other code, a parse failure or a transport
     * error.
     */
    public interface BindPhoneListener {
        void onCallBack(boolean issuccess);
    }

    // Request-signing key (setting phone_sign_key, qp-config.json)
    public static final String SIGN = SuperUtil.getManifest("phone_sign_key");

    /**
     * 加载签名
     *
     * @param params
     * @param sign
     * @return
     * @throws Exception
     */
    public static final String loadSign(Map<String, Object> params, String sign) throws Exception {

        // Sorting the keys makes the same map always yield the same string, whatever order the
        // HashMap iterates in.
        String[] parameterArray = params.keySet().toArray(new String[0]);
        Arrays.sort(parameterArray);

        StringBuilder parameters = new StringBuilder();
        for (String key : parameterArray) {
            // Values go through StringBuilder.append(Object), so a null value becomes the text
            // "null". Every pair ends with "&", so the key pair below needs no separator of its
            // own. Example: {random=ab12, memberId=7} gives "memberId=7&random=ab12&".
            parameters.append(key).append("=").append(params.get(key)).append("&");
        }

        // The log runs before the key pair is appended, so it holds only the sorted parameters and
        // never the signing key.
        Log.i("Apis", "生成签名字符串：" + parameters);

        parameters.append("key=").append(sign);

        // The digest covers the whole string, e.g. "memberId=7&random=ab12&key=" plus SIGN, so
        // changing any key name, any value or the key changes the result.
        return MD5Util.MD5Encode(parameters.toString());
    }

    /**
     * Builds a 10-character nonce from lowercase letters and digits, using SecureRandom.
     */
    public static String getRandomString() {
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 10; i++) {
            // The bound 36 must equal the alphabet length: a longer alphabet would leave its extra
            // characters unused, and a shorter one would make charAt throw.
            int number = random.nextInt(36);//0~35
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    /**
     * sendSms: 发送短信
     *
     * @param memberId
     * @param phone
     * @return: void
     */
    public static void sendSms(String memberId, String phone, final BindPhoneListener bindPhoneListener) {
        // When the platform id equals "23118", the number gets the "86" prefix before signing, so
        // the signed userMobile matches the one sent.
        if ("23118".equals(GMHelper.getInfo().getPlatform_id())) {
            phone = "86" + phone;
        } else if ("23118".equals(GMHelper.getInfo().getPlatform_id())) {
            phone = "82" + phone;
        }
        // A new nonce on every call makes each signed parameter set differ, even for the same
        // member and number.
        final String random = getRandomString();
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("random", random); // 随意生成
        params.put("memberId", memberId); // 用户id
        params.put("userMobile", phone); // 手机号码
        // If loadSign throws, the exception is only printed and the request is still sent, with an
        // empty signature.
        String sign = "";
        try {
            sign = loadSign(params, SIGN);// 请求签名 sign校验 密钥
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The signature is added only after signing, so it is not part of its own signed string.
        params.put("signature", sign);

        HttpFactory.postDataAsyncJsonNoSign(
                "api/sms/sendSms", params,
                new HttpFactory.ResultCallback<String>() {

                    @Override
                    public void onResponse(final String response) {
                        System.out.println(response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException when "code" is missing or not numeric,
                            // as does the constructor for a non-JSON reply. Both fall into the
                            // catch below and report false.
                            int code = jsonObject.getInt("code");

                            if (code == 200) {
                                if (bindPhoneListener != null)
                                    bindPhoneListener.onCallBack(true);

                            } else {
                                if (bindPhoneListener != null)
                                    bindPhoneListener.onCallBack(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (bindPhoneListener != null)
                                bindPhoneListener.onCallBack(false);
                        }
                    }

                    @Override
                    public void onError(final Request request, final Exception e) {
                        // A transport failure reports false; the request and the exception are not
                        // passed to the listener.
                        if (bindPhoneListener != null)
                            bindPhoneListener.onCallBack(false);
                    }
                });
    }

    /**
     * bindPhone: 绑定手机
     *
     * @param memberId
     * @param phone
     * @param verificationCode
     * @return: void
     */
    public static void bindPhone(String memberId, String phone, String verificationCode, final BindPhoneListener bindPhoneListener) {
        // Same prefix rule as sendSms, so both calls send the number in the same form.
        if ("23118".equals(GMHelper.getInfo().getPlatform_id())) {
            phone = "86" + phone;
        } else if ("23118".equals(GMHelper.getInfo().getPlatform_id())) {
            phone = "82" + phone;
        }
        final String random = getRandomString();
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("random", random); // 随意生成
        params.put("memberId", memberId); // 用户id
        params.put("userMobile", phone); // 手机号
        // The verification code is added before loadSign, so the signature covers it together with
        // the nonce, member id and number.
        params.put("verificationCode", verificationCode);// 验证码
        String sign = "";
        try {
            sign = loadSign(params, SIGN);// 请求签名 sign校验 密钥
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("signature", sign);

        // Reply handling matches sendSms: true only for code 200, and false for other codes, parse
        // failures and transport errors.
        HttpFactory.postDataAsyncJsonNoSign(
                "/api/member/memberBindPhone", params,
                new HttpFactory.ResultCallback<String>() {

                    @Override
                    public void onResponse(final String response) {
                        System.out.println(response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");

                            if (code == 200) {
                                if (bindPhoneListener != null)
                                    bindPhoneListener.onCallBack(true);

                            } else {
                                if (bindPhoneListener != null)
                                    bindPhoneListener.onCallBack(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (bindPhoneListener != null)
                                bindPhoneListener.onCallBack(false);
                        }
                    }

                    @Override
                    public void onError(final Request request, final Exception e) {
                        if (bindPhoneListener != null)
                            bindPhoneListener.onCallBack(false);
                    }
                });
    }


    /**
     * 跳转绑定号码
     *
     * @param activity
     */
    public static void openBindPhone(Activity activity, View.OnClickListener listener) {
        // Runs only when the platform id is not "23118"; for that platform the call does nothing.
        if (!"23118".equals(GMHelper.getInfo().getPlatform_id())) {
            try {
                // An explicit ComponentName names one activity in another package. startActivity
                // throws ActivityNotFoundException when that package or activity is not installed,
                // and that leads to transferToGooglePlay.
                ComponentName componentName = new ComponentName("com.hongkongredlantern.google.gmstore",
                        "com.hongkongredlantern.google.gmstore.ui.main.MainActivity");
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                // The target activity receives the boolean extra "outermobilebinding" set to true.
                // startGame uses the same activity but passes a game id instead.
                mBundle.putBoolean("outermobilebinding", true);
                intent.putExtras(mBundle);
                intent.setComponent(componentName);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                transferToGooglePlay(activity);
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the same external activity as openBindPhone, passing gameId as the string extra
     * "outergameid". It has no platform check, and a missing target also falls back to
     * transferToGooglePlay.
     */
    public static void startGame(Activity activity, String gameId) {
        try {
            ComponentName componentName = new ComponentName("com.hongkongredlantern.google.gmstore",
                    "com.hongkongredlantern.google.gmstore.ui.main.MainActivity");
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putString("outergameid", gameId);
            intent.putExtras(mBundle);
            intent.setComponent(componentName);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            transferToGooglePlay(activity);
            e.printStackTrace();
        }
    }

    public static void transferToGooglePlay(Activity activity) {
    }

    public static void transferToGooglePlays(Activity activity, String message, String supportTip) {
    }

    public static void transferToSamSungMarketPlays(Activity activity, String message, String supportTip) {
    }

    public static void transferToOnestorePlays(Activity activity, String message, String supportTip) {
    }
}
