/*
 * Parses each message from the store page as JSON, picks a branch by its action and passes the
 * result to the callback given at construction. Calls arrive on the WebView's JavaScript thread,
 * not the main thread, so callbacks that touch views must switch threads. Any parse error,
 * including a remark that is not JSON, is only logged, and the page gets no reply. Unknown actions
 * are ignored.
 */
package com.sellalia.sellalia_real;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cyrozo.cyrozo_real.presenter.SuperHelper;

import org.json.JSONObject;

/**
 * GM 商城页面的 JS 接口（注册名 "superapi"）。
 * 页面调用 window.superapi.callAndroidFunction(JSON.stringify({action: ..., data: ...}))
 */
public class SuperKoreaNewWebJs {
    /**
     * Must not be null, because every handled action calls it without a check.
     */
    OnSuperWebJsCallback onSuperWebJsCallback;

    public SuperKoreaNewWebJs(OnSuperWebJsCallback webJsCallback) {
        this.onSuperWebJsCallback = webJsCallback;
    }

    /**
     * Android 与 js 交互接口
     * @param data js 传来的数据
     */
    @JavascriptInterface
    public void callAndroidFunction(String data) {
        Log.e("Jdoe", "callAndroidFunction:" + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            switch (jsonObject.optString("action")) {
                case "get_user_info":
                    String remark = SuperHelper.geApi().getGameHandle().getRemark();
                    // The remark is parsed as JSON; optString gives "" for missing keys instead of
                    // failing.
                    JSONObject remarkobj = new JSONObject(remark);
                    JSONObject obj = new JSONObject();
                    obj.put("super_user_token", remarkobj.optString("super_token"));
                    obj.put("super_user_id", remarkobj.optString("super_user_id"));
                    // game_id and channel_id come from the API itself, not from the remark.
                    obj.put("game_id", SuperHelper.geApi().getGame_id());
                    obj.put("channel_id", SuperHelper.geApi().getPlatform());
                    obj.put("super_role_id", remarkobj.optString("super_role_id"));
                    onSuperWebJsCallback.onGetUserInfo(obj.toString());
                    break;
                case "webDidLoad":
                    // data: 页面当前的 index
                    onSuperWebJsCallback.onUploadUserInfo(jsonObject.optString("data"));
                    break;
                case "back":
                    onSuperWebJsCallback.onBack();
                    break;
                case "openGMRecharge":
                    onSuperWebJsCallback.openGMRecharge();
                    break;
                case "webPayAction":
                    // data: {goodId, menuId, goodName, remark, money, payState}（对象或其 JSON 字符串）
                    JSONObject pay = new JSONObject(jsonObject.optString("data"));
                    // The page's money field is passed as the price argument.
                    onSuperWebJsCallback.onPayAction(pay.optString("goodId"), pay.optString("menuId"),
                            pay.optString("goodName"), pay.optString("remark"),
                            pay.optString("money"), pay.optString("payState"));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("Jdoe", "" + e.getMessage());
        }
    }

    public interface OnSuperWebJsCallback {

        /**
         * 得到玩家信息回调
         * @param data 玩家信息 JSON
         */
        void onGetUserInfo(String data);

        /**
         * 上传用户基础信息（回传 getSuperUserInfo）
         * @param data 页面 index
         */
        void onUploadUserInfo(String data);

        /**
         * 关闭商城
         */
        void onBack();

        /**
         * 打开 GM 充值
         */
        void openGMRecharge();

        /**
         * 商城内购买
         */
        void onPayAction(String goodId, String menuId, String goodName,
                         String remark, String price, String payState);
    }
}
