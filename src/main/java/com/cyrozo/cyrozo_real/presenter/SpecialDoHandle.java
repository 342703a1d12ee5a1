/*
 * Runs a login-then-order flow against a server, for subclasses that only implement child_pay(pay,
 * order). A loginWithoutUID call posts the token and channel code. On a code 200 reply it stores
 * super_user_id, super_token and the reply data in fields inherited from DoHandle, reports
 * success, and calls check_login. pay then requires those fields, posts a signed order request,
 * saves order_id, and passes the order's data object to the subclass. Both requests are
 * asynchronous, so a pay call made before the login callback has set super_user_id stops with a
 * toast.
 */
package com.cyrozo.cyrozo_real.presenter;

import SdkResources.DebugLogger;

import android.app.Activity;
import android.util.Log;

import com.cyrozo.cyrozo_real.basics.base.HttpFactory;
import com.cyrozo.cyrozo_real.common.bean.SupersdkPay;
import com.cyrozo.cyrozo_real.superutil.Constant;
import com.cyrozo.cyrozo_real.superutil.MD5;

import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SpecialDoHandle extends DoHandle {
    /**
     * Both loginWithoutUID overloads post to this endpoint; only setPayWithReturnArgs uses the
     * order endpoint below.
     */
    private static final String login_without_uid_url = "https://api-v1.sdk-host.example/login/special";
    private static final String order_with_return_args_url = "https://api-v1.sdk-host.example/order/special";
    public SpecialDoHandle(Activity activity) {
        super(activity);
    }


    /**
     * Reports the login payload with an empty birthday and auth 2. The five-argument overload
     * sends the same request but uses caller-supplied values for these two fields.
     */
    public void loginWithoutUID(String token, String channelCode,  String third_register_type) {
        DoHandle.third_register_type = third_register_type;
        HashMap<String, Object> map = new HashMap<String, Object>();
        // game_id and platform_id are written to the shared fields before the request is sent, so
        // they stay set even if login fails; super_user_id is set only by a successful reply.
        game_id = SuperHelper.geApi().getGame_id();
        platform_id = SuperHelper.geApi().getPlatform();
        map.put("token", token);
        map.put("platform_id", platform_id);
        map.put("game_id", game_id);
        map.put("channel_code", channelCode);
        map.put("os_type", "1");
        HttpFactory.postDataAsync(login_without_uid_url, map, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network failure reports an empty reason to the login listener.
                send_login_listen_defeat("");
                android.util.Log.e(Constant.tagError, "code:2000网络错误");
            }
            @Override
            public void onResponse(String s) {
                DebugLogger.log(Constant.tagError, "登录:" + s);
                try {
                    joData = new JSONObject(s);
                    DebugLogger.log(Constant.tagError, "super登录" + joData);
                    // Only code 200 counts as success. Any other code leads to
                    // send_login_listen_defeat with the server's msg. A missing code field, or a
                    // body that is not JSON, throws into the catch below and is reported with an
                    // empty reason.
                    if (joData.getInt("code") == 200) {
                        //200 登陆成功
                        joData = joData.getJSONObject("data");
                        super_user_id = joData.getString("super_user_id");
                        superUserID = super_user_id;
                        super_token = joData.getString("token");
                        // These fields are added before the payload is serialised, so listeners
                        // get them alongside super_user_id and token.
                        joData.put("birthday", "");
                        joData.put("auth", 2);
                        send_login_listen_success(joData.toString());
                        new WarnDialog(activity, isOpen, "登录成功\n" + joData.toString()).show(activity.getFragmentManager(), "warnDialog");
                        Log.w(Constant.tagWarn, "loginsuccess");
                        // check_login runs after the success report, with the token and user id
                        // that were just stored.
                        check_login(super_token, super_user_id);
                        showKoreaFloatDialog();
                    } else {
                        new WarnDialog(activity, true, "登录失败,请核对平台提供参数\n" + joData.getString("msg")).show(activity.getFragmentManager(), "warnDialog");
                        send_login_listen_defeat(joData.getString("msg"));
                        android.util.Log.e(Constant.tagError, "code:2001登录验证失败");
                    }
                } catch (Exception e) {
                    // Any exception in the success path, including one thrown by the dialog or
                    // listener calls, is printed and then reported as a login failure with an
                    // empty reason.
                    e.printStackTrace();
                    send_login_listen_defeat("");
                }
            }
        });
    }

    @Override
    public void pay(final SupersdkPay pay) {
        // The subclass is called only after the order request returns code 200; PaySuccess
        // receives the raw response body.
        setPayWithReturnArgs(pay, new PaySuccess() {
            @Override
            public void success(String s) {
                try {
                    // The role id is overwritten with superRoleId only after the order is placed,
                    // so the request itself carried the caller's own role_id.
                    pay.setRole_id(superRoleId);
                    // child_pay receives the response's data object, which holds the order_id
                    // already saved in the field. A JSONException here is only printed, and the
                    // subclass is not called.
                    JSONObject jsonObject = new JSONObject(s).getJSONObject("data");
                    child_pay(pay, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Checks login state, then the package name, then gameInfor, in that order. It stops at the
     * first missing value with a toast or dialog, and neither paySuccess nor the pay listener is
     * called.
     */
    public  void setPayWithReturnArgs(final SupersdkPay pay, final PaySuccess paySuccess) {
        HashMap map = new HashMap();
        if (super_user_id == null || game_id == null||platform_id==null) {
            toastUtils.showToast("请先登录游戏");
            return;
        }
        if (SuperHelper.geApi().getPackageName() == null) {
            toastUtils.showToast("获取游戏包名失败");
            return;
        }
        if (gameInfor == null) {
            new WarnDialog(activity, true, "请先调用setdata接口").show(activity.getFragmentManager(), "warnDialog");
            return;
        }
        map.put("good_id", pay.getGood_id());
        map.put("good_name", pay.getGood_name());
        map.put("platform_id", platform_id);
        map.put("game_order_sn", pay.getGame_order_sn());
        map.put("package", SuperHelper.geApi().getPackageName());
        map.put("game_id", game_id);
        map.put("super_user_id", super_user_id);
        map.put("money", pay.getMoney());
        map.put("service_id", pay.getService_id());
        map.put("service_name", pay.getService_name());
        map.put("role_id", pay.getRole_id());
        map.put("role_name", pay.getRole_name());
        map.put("role_level", pay.getRole_level());
        map.put("remark",pay.getRemark());
        map.put("os_type", "1");
        // 签名: md5(super_user_id + platform_id + game_order_sn + game_id + random + KEY)
        long random = System.currentTimeMillis();
        // random goes into the hash and is also sent as its own field, so the server can rebuild
        // the same input. Example: user 7, platform 3, order A1, game 5 and time 1000 hash the
        // string "73A151000" followed by KEY.
        final String sign = MD5.String2MD5Method1(super_user_id + platform_id + pay.getGame_order_sn() + game_id + random + KEY);
        map.put("random", random);
        map.put("sign", sign);
        DebugLogger.log(Constant.tagError, "支付上报参数" + map);
        HttpFactory.postDataAsync(order_with_return_args_url, map, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network failure reports an empty reason to the pay listener.
                send_pay_listen_defeat("");
                android.util.Log.e(Constant.tagError, "code:2000网络错误");
            }
            @Override
            public void onResponse(String s) {
                DebugLogger.log(Constant.tagError, "下单:" + s);
                try {
                    joPay = new JSONObject(s);
                    DebugLogger.log(Constant.tagError, "支付接口返回" + joPay);
                    if (joPay.getInt("code") == 200) {
                        // order_id is saved before paySuccess runs. A code 200 reply without
                        // data.order_id throws into the catch below and becomes a pay failure.
                        order_id = joPay.getJSONObject("data").getString("order_id");
                        paySuccess.success(s);
                    } else {
                        new WarnDialog(activity, true, "支付接口验证失败\n" + joPay.getString("msg")).show(activity.getFragmentManager(), "warnDialog");
                        // The failure report appends the full request map, including sign and
                        // random, to the server's message.
                        send_pay_listen_defeat(joPay.getString("msg") + "\n支付失败接口上报参数" + map);
                        android.util.Log.e(Constant.tagError, "code:3000支付接口验证失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    send_pay_listen_defeat("");
                }
            }
        });
    }
    /**
     * The one-argument form does nothing. Subclasses receive orders only through the two-argument
     * child_pay that pay calls.
     */
    @Override
    public void child_pay(final SupersdkPay pay) {

    }
    /**
     * Each subclass implements this to continue payment with the order data object returned by the
     * server.
     */
    public abstract void child_pay(final SupersdkPay pay,JSONObject order);
    /**
     * Sends the same request as the three-argument overload. It differs in adding the supplied
     * birthday and auth to the payload before super_user_id is read, and in logging the merged
     * payload before reporting it.
     */
    public void loginWithoutUID(String token, String channelCode, String birthday, int auth, String third_register_type) {
        DoHandle.third_register_type = third_register_type;
        HashMap<String, Object> map = new HashMap<String, Object>();
        game_id = SuperHelper.geApi().getGame_id();
        platform_id = SuperHelper.geApi().getPlatform();
        map.put("token", token);
        map.put("platform_id", platform_id);
        map.put("game_id", game_id);
        map.put("channel_code", channelCode);
        map.put("os_type", "1");
        HttpFactory.postDataAsync(login_without_uid_url, map, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                send_login_listen_defeat("");
                android.util.Log.e(Constant.tagError, "code:2000网络错误");
            }

            @Override
            public void onResponse(String s) {
                DebugLogger.log(Constant.tagError, "登录:" + s);
                try {
                    joData = new JSONObject(s);
                    DebugLogger.log(Constant.tagError, "super登录" + joData);
                    if (joData.getInt("code") == 200) {
                        //200 登陆成功
                        joData = joData.getJSONObject("data");
                        joData.put("birthday", birthday);
                        joData.put("auth", auth);
                        super_user_id = joData.getString("super_user_id");
                        superUserID = super_user_id;
                        super_token = joData.getString("token");
                        DebugLogger.log(Constant.tagError, "实名验证信息拼接:" + joData.toString());
                        send_login_listen_success(joData.toString());
                        new WarnDialog(activity, isOpen, "登录成功\n" + joData.toString()).show(activity.getFragmentManager(), "warnDialog");
                        Log.w(Constant.tagWarn, "loginsuccess");
                        check_login(super_token, super_user_id);
                        showKoreaFloatDialog();
                    } else {
                        new WarnDialog(activity, true, "登录失败,请核对平台提供参数\n" + joData.getString("msg")).show(activity.getFragmentManager(), "warnDialog");
                        send_login_listen_defeat(joData.getString("msg"));
                        android.util.Log.e(Constant.tagError, "code:2001登录验证失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    send_login_listen_defeat("");
                }
            }
        });
    }
}
