/*
 * Sends signed requests from the game client to order and reward endpoints and passes the outcome
 * to caller listeners. The reqOrder methods first create an order on a server and copy the
 * returned order id into a SupersdkPay. They then hand it to SuperHelper.geApi().pay, and some
 * paths confirm the payment with a CHECK_ORDER request before reporting success. The getProp,
 * getNewProp, getNewProp2 and getDayReward methods claim items or rewards in one request and map
 * the response code onto GetPropListener callbacks. Every built request reads player and server
 * fields from GMHelper.getInfo() and signs them with MD5 over a fixed field order, the current
 * millisecond time and SIGN_KEY, and wraps the network call in Config's showLoading and
 * hideLoading.
 */
package com.sellalia.sellalia_real.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sellalia.sellalia_real.base.GMHelper;
import com.sellalia.sellalia_real.bean.GmPayThreeBean;
import com.sellalia.sellalia_real.constant.Config;
import com.sellalia.sellalia_real.constant.NewApi;
import com.sellalia.sellalia_real.listener.GetPropListener;
import com.cyrozo.cyrozo_real.basics.base.BaseObj;
import com.cyrozo.cyrozo_real.basics.base.HttpFactory;
import com.cyrozo.cyrozo_real.basics.base.JsonFactory;
import com.cyrozo.cyrozo_real.common.bean.SupersdkPay;
import com.cyrozo.cyrozo_real.common.listen.PayListen;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;
import com.cyrozo.cyrozo_real.superutil.MD5;
import com.cyrozo.cyrozo_real.superutil.SuperUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and the SIGN_KEY constant; everything else a call needs is read from
 * GMHelper.getInfo() or Config at call time.
 */
public class PayUtils {

    // Salt appended to every request signature (setting gm_sign_key, qp-config.json)
    private static final String SIGN_KEY = SuperUtil.getManifest("gm_sign_key");

    /**
     * Places an order with a caller-built map that is posted as given, with nothing signed or
     * added here, so the caller must supply every field the server expects. On code 200 it starts
     * the SDK payment for the returned order. When the SDK reports success, it confirms the order
     * through CHECK_ORDER before calling listen.pay_success. The money string must parse as a
     * float, e.g. "6.00" becomes 6.0f; Float.parseFloat throws NumberFormatException otherwise.
     */
    public static void reqOrder(final Activity activity, Map<String, Object> map, String url,final String good_id, final String good_name, final String money, final PayListen listen) {
        // Shown before the request; each of the two callbacks below calls hideLoading as its first
        // step, so the nested SDK and check-order steps run with the indicator already hidden.
        Config.getInstance().showLoading(activity);

        HttpFactory.postDataAsyncNoSign(url, map, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Config.getInstance().hideLoading(activity);
                // A transport failure reports an empty message through defeat, the same value this
                // method uses for every failure it raises itself.
                listen.defeat("");
            }

            @Override
            public void onResponse(String o) {
                Config.getInstance().hideLoading(activity);
                try {
                    JSONObject json = new JSONObject(o);
                    // Only code 200 goes on to payment. Code 400 shows the server's msg as a toast
                    // and calls no listener method, and any other code calls defeat with an empty
                    // message.
                    if (json.getInt("code") == 200) {
                        JSONObject data = json.getJSONObject("data");
                        final SupersdkPay pay = new SupersdkPay();
                        // Count is fixed at 1, and pay_time is the client's current time in
                        // milliseconds as a string rather than a value from the server.
                        pay.setCount(1);
                        // The server's order_id becomes the game order number the SDK pays
                        // against; if data lacks order_id or remark, getString throws
                        // JSONException and the flow ends in the catch below.
                        pay.setGame_order_sn(data.getString("order_id"));
                        pay.setGood_id(good_id);
                        pay.setGood_name(good_name);
                        pay.setMoney(Float.parseFloat(money));
                        pay.setPay_time("" + System.currentTimeMillis());
                        pay.setRemark(data.getString("remark"));
                        // The SDK's role id is taken from getCp_role_id, not getRole_id; name,
                        // level and server come from the same info object.
                        pay.setRole_id(GMHelper.getInfo().getCp_role_id());
                        pay.setRole_name(GMHelper.getInfo().getRole_name());
                        pay.setRole_level(GMHelper.getInfo().getRole_level());
                        pay.setService_id(GMHelper.getInfo().getServer_id());
                        pay.setService_name(GMHelper.getInfo().getServer_name());
                        // The inner listener wraps the caller's: pay_defeat and defeat pass
                        // straight through, while success is held back until the server confirms
                        // the order.
                        SuperHelper.geApi().pay(pay, new PayListen() {
                            @Override
                            public void pay_success(final String s) {
                                Map<String, Object> m = new HashMap<>();
                                // The SDK success string s is appended to the check-order URL as
                                // the order key and posted with an empty form; e.g. an s of "A1"
                                // posts to getSdkApi() + CHECK_ORDER + "A1".
                                HttpFactory.postDataAsyncNoSign(SuperHelper.geApi().getSdkApi() + NewApi.CHECK_ORDER + s, m,
                                        new HttpFactory.ResultCallback<String>() {
                                            @Override
                                            public void onError(Request request, Exception e) {
                                                listen.defeat("");
                                            }

                                            @Override
                                            public void onResponse(String o1) {
                                                BaseObj resp = JsonFactory.getInstance().jsonToObject(o1, BaseObj.class);
                                                // Only a body that BaseObj reads as success forwards
                                                // the original s to the caller; any other body, like
                                                // a transport error, becomes defeat("").
                                                if (resp.isSuccess()) {
                                                    listen.pay_success(s);
                                                } else {
                                                    listen.defeat("");
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void pay_defeat(String s) {
                                listen.pay_defeat(s);
                            }

                            @Override
                            public void defeat(String s) {
                                listen.defeat(s);
                            }
                        });

                    } else if(json.getInt("code") == 400){
                        Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        listen.defeat("");
                    }
                } catch (JSONException je) {
                    // A body that is not JSON, or that lacks code, data, order_id or remark, ends
                    // here with a printed stack trace and no listener callback; hideLoading has
                    // already run.
                    je.printStackTrace();
                }
            }
        }, "application/x-www-form-urlencoded; charset=utf-8");
    }

    /**
     * Builds and signs the order form from GMHelper info, then follows the same create-order and
     * SDK-pay path as the other overload. Whether the SDK result is checked with the server
     * depends on CHANNEL_ID; on other channels the caller's listener is given to pay unchanged.
     */
    public static void reqOrder(final Activity activity, String goodId, int menu_id, final String url, String remark, final String good_name, final String money, String payState, final PayListen listen) {
        // The cached infor is cleared before any read, so every getInfo() value below, including
        // those read later inside the callbacks, is read after this reset.
        GMHelper.infor = null;
        String supersdk_id = GMHelper.getInfo().getSuper_user_id();
        String role_id = GMHelper.getInfo().getRole_id();
        // Stops with a toast, before any loading or network call, when the user id or good id is
        // empty or the role id is empty or "0"; the listener gets no callback in that case.
        if (TextUtils.isEmpty(supersdk_id) || TextUtils.isEmpty(goodId) || TextUtils.isEmpty(role_id) || "0".equals(role_id)) {
            Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();
            return;
        }

        // Order-creation form: player_id carries the cp role id and role_id the plain role id, so
        // both ids reach the server.
        Map<String, Object> m = new HashMap<>();
        m.put("game_id", GMHelper.getInfo().getGame_id());
        m.put("server_id", GMHelper.getInfo().getServer_id());
        m.put("menu_id", menu_id);
        m.put("good_id", goodId);
        m.put("platform_id", GMHelper.getInfo().getPlatform_id());
        m.put("super_user_id", supersdk_id);
        m.put("role_id", GMHelper.getInfo().getRole_id());
        m.put("player_id", GMHelper.getInfo().getCp_role_id());
        m.put("role_name", GMHelper.getInfo().getRole_name());
        m.put("remarks", remark);
        // One millisecond timestamp goes into both the random field and the signature input, so
        // the posted random value is exactly the one that was signed.
        String time = System.currentTimeMillis() + "";
        m.put("random", time);
        // MD5 over menu_id, goodId, platform, super user, role, cp role, server and game ids, the
        // remark, the time and SIGN_KEY, joined with no separators; changing the order changes the
        // digest. E.g. menu 3, good "g7", platform "p", user "u", role "r", cp role "c", server
        // "s", game "g", remark "x" and time "1700" hash "3g7purcsgx1700" followed by SIGN_KEY.
        m.put("sign", MD5.String2MD5Method1("" + menu_id + goodId + GMHelper.getInfo().getPlatform_id()
                + GMHelper.getInfo().getSuper_user_id() + GMHelper.getInfo().getRole_id() + GMHelper.getInfo().getCp_role_id()
                + GMHelper.getInfo().getServer_id() + GMHelper.getInfo().getGame_id() + remark + time + SIGN_KEY));
        Config.getInstance().showLoading(activity);
        // Posted with the form-urlencoded content type argument; the reply is handled like the
        // first overload's until the channel branch.
        HttpFactory.postDataAsyncNoSign(url, m, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "下单失败:" + e.toString());
                Config.getInstance().hideLoading(activity);
                listen.defeat("");
            }
            @Override
            public void onResponse(String o) {
                Config.getInstance().hideLoading(activity);
                try {
                    JSONObject json = new JSONObject(o);
                    if (json.getInt("code") == 200) {
                        JSONObject data = json.getJSONObject("data");
                        data.getString("order_id");
                        final SupersdkPay pay = new SupersdkPay();
                        pay.setCount(1);
                        pay.setGame_order_sn(data.getString("order_id"));
                        pay.setGood_id(goodId);
                        pay.setGood_name(good_name);
                        pay.setMoney(Float.parseFloat(money));
                        pay.setPay_time("" + System.currentTimeMillis());
                        pay.setRemark(data.getString("remark"));
                        pay.setRole_id(GMHelper.getInfo().getCp_role_id());
                        pay.setRole_name(GMHelper.getInfo().getRole_name());
                        pay.setRole_level(GMHelper.getInfo().getRole_level());
                        pay.setService_id(GMHelper.getInfo().getServer_id());
                        pay.setService_name(GMHelper.getInfo().getServer_name());

                        // Channel "1" verifies the order with the SDK server before reporting success
                        if(com.cyrozo.cyrozo_real.superutil.Constant.CHANNEL_ID.equals("1")){
                            // In this branch the SDK success string s is parsed as GmPayThreeBean
                            // JSON. Its data.superOrderId, not s itself, becomes the check-order
                            // URL key, while the caller still receives the raw s on success.
                            SuperHelper.geApi().pay(pay, new PayListen() {
                                @Override
                                public void pay_success(final String s) {

                                    Log.i("Api", "" + s);
                                    GmPayThreeBean threeBean = JsonFactory.getInstance().jsonToObject(s, GmPayThreeBean.class);
                                    Map<String, Object> m = new HashMap<>();
                                    Log.i("Api", "" + threeBean.getData().getSuperOrderId());
                                    HttpFactory.postDataAsyncNoSign(SuperHelper.geApi().getSdkApi() + NewApi.CHECK_ORDER + threeBean.getData().getSuperOrderId(), m,
                                            new HttpFactory.ResultCallback<String>() {
                                                @Override
                                                public void onError(Request request, Exception e) {
                                                    listen.defeat("");
                                                }
                                                @Override
                                                public void onResponse(String o1) {
                                                    // Success here needs a body that BaseObj reads as
                                                    // success; any other reply or a transport error ends
                                                    // in defeat("").
                                                    BaseObj resp = JsonFactory.getInstance().jsonToObject(o1, BaseObj.class);
                                                    if (resp.isSuccess()) {

                                                        listen.pay_success(s);
                                                    } else {

                                                        listen.defeat("");
                                                    }
                                                }
                                            });
                                }
                                @Override
                                public void pay_defeat(String s) {
                                    listen.pay_defeat(s);
                                }
                                @Override
                                public void defeat(String s) {
                                    listen.defeat(s);
                                }
                            });
                        }else {
                            // Any other channel gives the caller's listener to the SDK directly,
                            // so pay_success reaches the caller with no CHECK_ORDER request.
                            SuperHelper.geApi().pay(pay, listen);
                        }

                    } else if(json.getInt("code") == 400){
                        // As in the first overload, 400 only shows the server msg and calls no
                        // listener method.
                        Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        listen.defeat("");
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }, "application/x-www-form-urlencoded; charset=utf-8");
    }

    /**
     * Same validation, signing and order creation as the signed reqOrder. It always passes the
     * caller's listener straight to the SDK, with no channel check and no CHECK_ORDER request. It
     * also logs the URL, the order response and the SupersdkPay.
     */
    public static void reqOrder2(final Activity activity, String goodId, int menu_id, final String url, String remark, final String good_name, final String money, String payState, final PayListen listen) {
        GMHelper.infor = null;
        String supersdk_id = GMHelper.getInfo().getSuper_user_id();
        String role_id = GMHelper.getInfo().getRole_id();
        if (TextUtils.isEmpty(supersdk_id) || TextUtils.isEmpty(goodId) || TextUtils.isEmpty(role_id) || "0".equals(role_id)) {
            Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, Object> m = new HashMap<>();
        m.put("game_id", GMHelper.getInfo().getGame_id());
        m.put("server_id", GMHelper.getInfo().getServer_id());
        m.put("menu_id", menu_id);
        m.put("good_id", goodId);
        m.put("platform_id", GMHelper.getInfo().getPlatform_id());
        m.put("super_user_id", supersdk_id);
        // Uses the local role_id already checked as non-empty and not "0", read once after the
        // reset.
        m.put("role_id", role_id);
        m.put("player_id", GMHelper.getInfo().getCp_role_id());
        m.put("role_name", GMHelper.getInfo().getRole_name());
        m.put("remarks", remark);
        String time = System.currentTimeMillis() + "";
        m.put("random", time);
        m.put("sign", MD5.String2MD5Method1("" + menu_id + goodId + GMHelper.getInfo().getPlatform_id()
                + GMHelper.getInfo().getSuper_user_id() + GMHelper.getInfo().getRole_id() + GMHelper.getInfo().getCp_role_id()
                + GMHelper.getInfo().getServer_id() + GMHelper.getInfo().getGame_id() + remark + time + SIGN_KEY));
        Config.getInstance().showLoading(activity);
        Log.i("Api",""+url);
        HttpFactory.postDataAsyncNoSign(url, m, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "下单失败:" + e.toString());
                Config.getInstance().hideLoading(activity);
                listen.defeat("");
            }

            @Override
            public void onResponse(String o) {
                Config.getInstance().hideLoading(activity);
                try {
                    JSONObject json = new JSONObject(o);
                    if (json.getInt("code") == 200) {
                        Log.i("Api","z支付1:"+json);
                        JSONObject data = json.getJSONObject("data");
                        data.getString("order_id");
                        final SupersdkPay pay = new SupersdkPay();
                        pay.setCount(1);
                        pay.setGame_order_sn(data.getString("order_id"));
                        pay.setGood_id(goodId);
                        pay.setGood_name(good_name);
                        pay.setMoney(Float.parseFloat(money));
                        pay.setPay_time("" + System.currentTimeMillis());
                        pay.setRemark(data.getString("remark"));
                        pay.setRole_id(GMHelper.getInfo().getCp_role_id());
                        pay.setRole_name(GMHelper.getInfo().getRole_name());
                        pay.setRole_level(GMHelper.getInfo().getRole_level());
                        pay.setService_id(GMHelper.getInfo().getServer_id());
                        pay.setService_name(GMHelper.getInfo().getServer_name());

                        Log.i("Api","z支付2:"+pay.toString());
                        // The SDK's own callbacks go straight to the caller, so any success here
                        // is the SDK's report alone.
                        SuperHelper.geApi().pay(pay, listen);

                    } else if(json.getInt("code") == 400){
                        Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        listen.defeat("");
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }, "application/x-www-form-urlencoded; charset=utf-8");
    }

    /**
     * Shorthand for getProp with ignoreStatus false, so the response code decides the callback.
     */
    public static void getProp(Context context, String url ,String goodId , String mark , int menuId, GetPropListener listener){
        getProp(context,url,goodId,mark,menuId,listener,false);
    }

    /**
     * Shorthand for getNewProp with ignoreStatus false.
     */
    public static void getNewProp(Context context, String url ,String goodId , String mark , int menuId, GetPropListener listener){
        getNewProp(context,url,goodId,mark,menuId,listener,false);
    }

    /**
     * Shorthand for getNewProp2 with ignoreStatus false, passing tips through.
     */
    public static void getNewProp2(Context context, String url ,String goodId , String mark ,int menuId, int tips, GetPropListener listener){
        getNewProp2(context,url,goodId,mark,menuId,tips,listener,false);
    }

    /**
     * Claims an item: it validates, signs and form-posts the request, then maps the reply onto
     * getPropListener. With ignoreStatus true, any body that arrives goes to getPropSuccess
     * without being parsed. Otherwise the body is read as BaseObj and its code picks the callback.
     */
    public static void getProp(final Context activity, String url, final String goodId, String mark, int menu_id, final GetPropListener getPropListener, final boolean ignoreStatus) {
        // When FastClickUtil.isClick() is true the call ends at once, with no loading, toast or
        // listener callback.
        if (FastClickUtil.isClick()) {
            return;
        }
        GMHelper.infor = null;
        String supersdk_id = GMHelper.getInfo().getSuper_user_id();
        String role_id = GMHelper.getInfo().getRole_id();
        // Unlike reqOrder, a failed check returns silently with no toast and no listener callback.
        if (TextUtils.isEmpty(supersdk_id) || TextUtils.isEmpty(goodId) || TextUtils.isEmpty(role_id) || "0".equals(role_id)) {
            return;
        }

        Map<String, Object> m = new HashMap<>();
        m.put("game_id", GMHelper.getInfo().getGame_id());
        m.put("role_id", GMHelper.getInfo().getRole_id());
        m.put("role_name", GMHelper.getInfo().getRole_name());
        m.put("server_id", GMHelper.getInfo().getServer_id());
        m.put("menu_id", menu_id);
        m.put("good_id", goodId);
        m.put("platform_id", GMHelper.getInfo().getPlatform_id());
        m.put("super_user_id", supersdk_id);
        m.put("player_id", GMHelper.getInfo().getCp_role_id());
        m.put("remarks", mark);
        String time = System.currentTimeMillis() + "";
        m.put("random", time);
        m.put("sign", MD5.String2MD5Method1("" + menu_id + goodId + GMHelper.getInfo().getPlatform_id()
                + GMHelper.getInfo().getSuper_user_id() + GMHelper.getInfo().getRole_id() + GMHelper.getInfo().getCp_role_id()
                + GMHelper.getInfo().getServer_id() + GMHelper.getInfo().getGame_id() + mark + time + SIGN_KEY));
        Config.getInstance().showLoading(activity);
        HttpFactory.postDataAsyncNoSign(url, m, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Config.getInstance().hideLoading(activity);
                Log.e(Constant.tagError, "领取失败:" + e.toString());
                // Transport errors pass e.toString() as the failure text, while server failures
                // below pass the numeric code as text, e.g. "204".
                getPropListener.getPropFail(e.toString());
            }

            @Override
            public void onResponse(String o) {
                Config.getInstance().hideLoading(activity);
                if (ignoreStatus) {
                    getPropListener.getPropSuccess(o);
                } else {
                    BaseObj resp = JsonFactory.getInstance().jsonToObject(o, BaseObj.class);
                    if (resp.isSuccess()) {
                        getPropListener.getPropSuccess(o);
                    } else if(resp.getCode() == 400 || resp.getCode() == 204 ){
                        Toast.makeText(activity, resp.getMsg(), Toast.LENGTH_SHORT).show();
                        getPropListener.getPropFail(""+resp.getCode());
                    } else {
                        Log.e(Constant.tagError, "领取失败:" + resp.getCode());
                        getPropListener.getPropFail(""+resp.getCode());
                    }
                }
            }
        }, "application/x-www-form-urlencoded; charset=utf-8");
    }

    /**
     * Sends the same data as getProp under camelCase keys through getDataAsyncNoSign, adds the
     * caller's tips value, and handles the reply like getProp. roleId carries the cp role id and
     * roleIdPublish the plain role id. The signature keeps the same value order as the snake-case
     * methods, so the key names play no part in it.
     */
    public static void getNewProp2(final Context activity, String url, final String goodId, String mark,
                                  int menu_id, int tips, final GetPropListener getPropListener, final boolean ignoreStatus) {
        if (FastClickUtil.isClick()) {
            return;
        }
        GMHelper.infor = null;
        String supersdk_id = GMHelper.getInfo().getSuper_user_id();
        String role_id = GMHelper.getInfo().getRole_id();
        if (TextUtils.isEmpty(supersdk_id) || TextUtils.isEmpty(goodId) || TextUtils.isEmpty(role_id) || "0".equals(role_id)) {
            return;
        }
        Map<String, Object> m = new HashMap<>();
        m.put("gameId", GMHelper.getInfo().getGame_id());
        m.put("roleId", GMHelper.getInfo().getCp_role_id());
        m.put("roleName", GMHelper.getInfo().getRole_name());
        m.put("serviceId", GMHelper.getInfo().getServer_id());
        m.put("menuId", menu_id);
        // tips is sent as a plain field and is not part of the signature.
        m.put("tips", tips);
        m.put("goodId", goodId);
        m.put("platformId", GMHelper.getInfo().getPlatform_id());
        m.put("userId", supersdk_id);
        m.put("roleIdPublish", GMHelper.getInfo().getRole_id());
        m.put("remarks", mark);
        String time = System.currentTimeMillis() + "";
        m.put("random", time);
        m.put("sign", MD5.String2MD5Method1("" + menu_id + goodId + GMHelper.getInfo().getPlatform_id()
                + GMHelper.getInfo().getSuper_user_id() + GMHelper.getInfo().getRole_id() + GMHelper.getInfo().getCp_role_id()
                + GMHelper.getInfo().getServer_id() + GMHelper.getInfo().getGame_id() + mark + time + SIGN_KEY));
        Config.getInstance().showLoading(activity);
        HttpFactory.getDataAsyncNoSign(url, m, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Config.getInstance().hideLoading(activity);
                Log.e(Constant.tagError, "领取失败:" + e.toString());
                getPropListener.getPropFail(e.toString());
            }

            @Override
            public void onResponse(String o) {
                Config.getInstance().hideLoading(activity);
                if (ignoreStatus) {
                    getPropListener.getPropSuccess(o);
                } else {
                    BaseObj resp = JsonFactory.getInstance().jsonToObject(o, BaseObj.class);
                    if (resp.isSuccess()) {
                        getPropListener.getPropSuccess(o);
                    } else if(resp.getCode() == 400 || resp.getCode() == 204 ){
                        Toast.makeText(activity, resp.getMsg(), Toast.LENGTH_SHORT).show();
                        getPropListener.getPropFail(""+resp.getCode());
                    } else {
                        Log.e(Constant.tagError, "领取失败:" + resp.getCode());
                        getPropListener.getPropFail(""+resp.getCode());
                    }
                }
            }
        });
    }

    /**
     * Posts the map as JSON through postDataAsyncJsonNoSign, with the server id under service_id
     * rather than server_id; validation, signing and reply handling match getProp.
     */
    public static void getNewProp(final Context activity, String url, final String goodId, String mark, 
                                  int menu_id, final GetPropListener getPropListener, final boolean ignoreStatus) {
        if (FastClickUtil.isClick()) {
            return;
        }
        GMHelper.infor = null;
        String supersdk_id = GMHelper.getInfo().getSuper_user_id();
        String role_id = GMHelper.getInfo().getRole_id();
        if (TextUtils.isEmpty(supersdk_id) || TextUtils.isEmpty(goodId) || TextUtils.isEmpty(role_id) || "0".equals(role_id)) {
            return;
        }

        Map<String, Object> m = new HashMap<>();
        m.put("game_id", GMHelper.getInfo().getGame_id());
        m.put("role_id", GMHelper.getInfo().getRole_id());
        m.put("role_name", GMHelper.getInfo().getRole_name());
        m.put("service_id", GMHelper.getInfo().getServer_id());
        m.put("menu_id", menu_id);
        m.put("good_id", goodId);
        m.put("platform_id", GMHelper.getInfo().getPlatform_id());
        m.put("super_user_id", supersdk_id);
        m.put("player_id", GMHelper.getInfo().getCp_role_id());
        m.put("remarks", mark);
        String time = System.currentTimeMillis() + "";
        m.put("random", time);
        m.put("sign", MD5.String2MD5Method1("" + menu_id + goodId + GMHelper.getInfo().getPlatform_id()
                + GMHelper.getInfo().getSuper_user_id() + GMHelper.getInfo().getRole_id() + GMHelper.getInfo().getCp_role_id()
                + GMHelper.getInfo().getServer_id() + GMHelper.getInfo().getGame_id() + mark + time + SIGN_KEY));
        Config.getInstance().showLoading(activity);
        HttpFactory.postDataAsyncJsonNoSign(url, m, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Config.getInstance().hideLoading(activity);
                Log.e(Constant.tagError, "领取失败:" + e.toString());
                getPropListener.getPropFail(e.toString());
            }

            @Override
            public void onResponse(String o) {
                Config.getInstance().hideLoading(activity);
                // As in getProp, ignoreStatus true skips all code checks and toasts.
                if (ignoreStatus) {
                    getPropListener.getPropSuccess(o);
                } else {
                    BaseObj resp = JsonFactory.getInstance().jsonToObject(o, BaseObj.class);
                    if (resp.isSuccess()) {
                        getPropListener.getPropSuccess(o);
                    }else if(resp.getCode() == 400 || resp.getCode() == 204 ){
                        Toast.makeText(activity, resp.getMsg(), Toast.LENGTH_SHORT).show();
                        getPropListener.getPropFail(""+resp.getCode());
                    } else {
                        Log.e(Constant.tagError, "领取失败:" + resp.getCode());
                        getPropListener.getPropFail(""+resp.getCode());
                    }
                }
            }
        });
    }

    /**
     * Claims the daily free gift. good_id and remarks are fixed at "1", so goodId is never
     * checked, and the fixed value fills those places in both the form and the signature. The URL
     * is getPropApi() + FREE_GIFT, posted as a form.
     */
    public static void getDayReward(final Context activity, int menu_id, final GetPropListener getPropListener) {
        if (FastClickUtil.isClick()) {
            return;
        }
        GMHelper.infor = null;
        String supersdk_id = GMHelper.getInfo().getSuper_user_id();
        String role_id = GMHelper.getInfo().getRole_id();
        if (TextUtils.isEmpty(supersdk_id) || TextUtils.isEmpty(role_id) || "0".equals(role_id)) {
            return;
        }

        Map<String, Object> m = new HashMap<>();
        m.put("game_id", GMHelper.getInfo().getGame_id());
        m.put("role_id", GMHelper.getInfo().getRole_id());
        m.put("role_name", GMHelper.getInfo().getRole_name());
        m.put("server_id", GMHelper.getInfo().getServer_id());
        m.put("menu_id", menu_id);
        m.put("good_id", "1");
        m.put("platform_id", GMHelper.getInfo().getPlatform_id());
        m.put("super_user_id", supersdk_id);
        m.put("player_id", GMHelper.getInfo().getCp_role_id());
        m.put("remarks", "1");
        String time = System.currentTimeMillis() + "";
        m.put("random", time);
        // Same field order as the item signatures, with the literal "1" in the good id and remark
        // positions; e.g. menu 2 gives a string that starts "21" followed by the platform id.
        m.put("sign", MD5.String2MD5Method1("" + menu_id + "1" + GMHelper.getInfo().getPlatform_id()
                + GMHelper.getInfo().getSuper_user_id() + GMHelper.getInfo().getRole_id() + GMHelper.getInfo().getCp_role_id()
                + GMHelper.getInfo().getServer_id() + GMHelper.getInfo().getGame_id() + "1" + time + SIGN_KEY));
        Config.getInstance().showLoading(activity);
        HttpFactory.postDataAsyncNoSign(SuperHelper.geApi().getPropApi() + NewApi.FREE_GIFT, m, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Config.getInstance().hideLoading(activity);
                Log.e(Constant.tagError, "领取失败:" + e.toString());
                getPropListener.getPropFail(e.toString());
            }

            @Override
            public void onResponse(String o) {
                Config.getInstance().hideLoading(activity);
                BaseObj resp = JsonFactory.getInstance().jsonToObject(o, BaseObj.class);
                // Only 400 shows a toast and fails with the code. 204 gets no special case here,
                // and any other failure passes the server msg rather than the code.
                if (resp.isSuccess()) {
                    getPropListener.getPropSuccess(o);
                } else if(resp.getCode() == 400){
                    Toast.makeText(activity, resp.getMsg(), Toast.LENGTH_SHORT).show();
                    getPropListener.getPropFail(""+resp.getCode());
                } else {
                    getPropListener.getPropFail(""+resp.getMsg());
                }
            }
        }, "application/x-www-form-urlencoded; charset=utf-8");
    }

    /**
     * Same as getDayReward, but the caller gives the URL and the map is posted as JSON through
     * postDataAsyncJsonNoSign.
     */
    public static void getDayRewardK(final Context activity, int menu_id,String url, final GetPropListener getPropListener) {
        if (FastClickUtil.isClick()) {
            return;
        }
        GMHelper.infor = null;
        String supersdk_id = GMHelper.getInfo().getSuper_user_id();
        String role_id = GMHelper.getInfo().getRole_id();
        if (TextUtils.isEmpty(supersdk_id) || TextUtils.isEmpty(role_id) || "0".equals(role_id)) {
            return;
        }

        Map<String, Object> m = new HashMap<>();
        m.put("game_id", GMHelper.getInfo().getGame_id());
        m.put("role_id", GMHelper.getInfo().getRole_id());
        m.put("role_name", GMHelper.getInfo().getRole_name());
        m.put("server_id", GMHelper.getInfo().getServer_id());
        m.put("menu_id", menu_id);
        m.put("good_id", "1");
        m.put("platform_id", GMHelper.getInfo().getPlatform_id());
        m.put("super_user_id", supersdk_id);
        m.put("player_id", GMHelper.getInfo().getCp_role_id());
        m.put("remarks", "1");
        String time = System.currentTimeMillis() + "";
        m.put("random", time);
        m.put("sign", MD5.String2MD5Method1("" + menu_id + "1" + GMHelper.getInfo().getPlatform_id()
                + GMHelper.getInfo().getSuper_user_id() + GMHelper.getInfo().getRole_id() + GMHelper.getInfo().getCp_role_id()
                + GMHelper.getInfo().getServer_id() + GMHelper.getInfo().getGame_id() + "1" + time + SIGN_KEY));
        Config.getInstance().showLoading(activity);


        HttpFactory.postDataAsyncJsonNoSign(url,m, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Config.getInstance().hideLoading(activity);
                Log.e(Constant.tagError, "领取失败:" + e.toString());
                getPropListener.getPropFail(e.toString());
            }

            @Override
            public void onResponse(String o) {
                Config.getInstance().hideLoading(activity);
                BaseObj resp = JsonFactory.getInstance().jsonToObject(o, BaseObj.class);
                if (resp.isSuccess()) {
                    getPropListener.getPropSuccess(o);
                } else if(resp.getCode() == 400){
                    Toast.makeText(activity, resp.getMsg(), Toast.LENGTH_SHORT).show();
                    getPropListener.getPropFail(""+resp.getCode());
                } else {
                    // As in getDayReward, non-400 failures report the msg text, not the code.
                    getPropListener.getPropFail(""+resp.getMsg());
                }
            }
        });
    }

    /**
     * Builds the shared player fields plus random and sign for callers that add their own fields
     * and send the request themselves. It does not reset GMHelper.infor, check ids or check fast
     * clicks. The signature leaves out menu_id and good_id and starts at the platform id, with
     * remarks fixed at "1". E.g. platform "p", user "u", role "r", cp role "c", server "s" and
     * game "g" hash "purcsg1" + time + SIGN_KEY.
     */
    public static Map<String,Object> getCommonParams(){
        Map<String, Object> m = new HashMap<>();
        m.put("game_id", GMHelper.getInfo().getGame_id());
        m.put("role_id", GMHelper.getInfo().getRole_id());
        m.put("role_name", GMHelper.getInfo().getRole_name());
        m.put("server_id", GMHelper.getInfo().getServer_id());
        m.put("platform_id", GMHelper.getInfo().getPlatform_id());
        m.put("super_user_id", GMHelper.getInfo().getSuper_user_id());
        m.put("player_id", GMHelper.getInfo().getCp_role_id());
        m.put("remarks", "1");
        String time = System.currentTimeMillis() + "";
        m.put("random", time);
        m.put("sign", MD5.String2MD5Method1(GMHelper.getInfo().getPlatform_id()
                + GMHelper.getInfo().getSuper_user_id() + GMHelper.getInfo().getRole_id() + GMHelper.getInfo().getCp_role_id()
                + GMHelper.getInfo().getServer_id() + GMHelper.getInfo().getGame_id() + "1" + time + SIGN_KEY));
        // A new map is built on every call; fields a caller adds afterwards are sent but are not
        // covered by the sign value.
        return m;
    }

}
