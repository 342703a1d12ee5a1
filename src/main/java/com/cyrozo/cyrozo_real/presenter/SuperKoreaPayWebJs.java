/*
 * Bridges a WebView's JavaScript to native code: the page calls callAndroidFunction with a JSON
 * string, and its action field picks which OnSuperWebPayJsCallback method runs. For get_user_info
 * the reply is built from the handle's remark JSON plus the game id and channel code of the
 * SuperHelper singleton, so the SDK must be initialized first. Parse failures are only logged and
 * unknown actions are ignored; nothing goes back to the page directly.
 */
package com.cyrozo.cyrozo_real.presenter;

import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

public class SuperKoreaPayWebJs {
    /**
     * Receives every action; it is supplied once, in the constructor.
     */
    OnSuperWebPayJsCallback onSuperWebJsCallback;



    public SuperKoreaPayWebJs( OnSuperWebPayJsCallback webJsCallback) {
        this.onSuperWebJsCallback = webJsCallback;
    }


    /**
     * Android 与 js 交互接口
     * @param data js 传来的数据
     */
    @JavascriptInterface
    public void callAndroidFunction(String data) {
        Log.e("Jdoe","callAndroidFunction:"+data);
        // JavascriptInterface methods run on a WebView background thread, not the main thread, so
        // the callbacks run there too.
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing action field matches no case and falls to default, so nothing happens.
            String callValue = jsonObject.optString("action");
            switch (callValue) {
                case "get_user_info":
                    // The remark must itself be JSON; if it is not, the constructor throws, the
                    // catch below logs it, and no callback is made.
                    String remark = SuperHelper.geApi().getGameHandle().getRemark();
                    JSONObject remarkobj = new JSONObject(remark);
                    JSONObject obj = new JSONObject();
                    obj.put("super_user_token", remarkobj.optString("super_token"));
                    obj.put("super_user_id", remarkobj.optString("super_user_id"));
                    obj.put("game_id", SuperHelper.geApi().getGame_id());
                    obj.put("channel_id", SuperHelper.geApi().getPlatform());
                    obj.put("super_role_id", remarkobj.optString("super_role_id"));

                    onSuperWebJsCallback.onGetUserInfo(obj.toString());
                    break;
                case "game_switch_logout":
                    // Several actions reuse onGetUserInfo with the action name as the payload, so
                    // the receiver must tell these strings apart from the JSON user info.
                    onSuperWebJsCallback.onGetUserInfo("game_switch_logout");
                    break;
                case "webPayAction":
                    // optString returns the nested data value as text; if it is a JSON object, its
                    // serialized form is passed on.
                    String jsonPayInfo = jsonObject.optString("data");
                    onSuperWebJsCallback.onPayMsgInfo(jsonPayInfo);
                    break;
                case "webDidLoad":
                    onSuperWebJsCallback.ongetSuperUserInfo("resultStr");
                    break;
                case "pay_fail":
                    Log.e("Api","message_reply2");
                    onSuperWebJsCallback.onGetUserInfo("pay_fail");
                    break;
                case "pay_success":
                    onSuperWebJsCallback.onGetUserInfo("pay_success");
                    break;
                case "gotoGM":
                    String mGI_uid = jsonObject.optString("data");
                    onSuperWebJsCallback.onGoGm(mGI_uid);
                    break;
                case "webPayMsgInfo":
                    String message = "";
                    onSuperWebJsCallback.webPayMsgInfo(message);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("Jdoe",e.getMessage());
        }

    }


    /**
     * Implemented by the WebView host; each method is called from the bridge thread of
     * callAndroidFunction.
     */
    public interface OnSuperWebPayJsCallback {

        /**
         * 得到玩家信息回调
         * @param playInfo
         */
        void onGetUserInfo(String playInfo);

        /**
         * 获取玩家登录信息回调
         * @param resultStr
         */
        void ongetSuperUserInfo(String resultStr);


        /**
         * 获取支付信息
         * @param jsonPayInfo
         */
        void onPayMsgInfo(String jsonPayInfo);

        /**
         * 跳转GM回调
         * @param mGI_uid
         */
        void onGoGm(String mGI_uid);


        void webPayMsgInfo(String message);
    }
}
