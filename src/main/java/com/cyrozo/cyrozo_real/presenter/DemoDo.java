/*
 * Implements the DoHandle hooks for one platform. Most hooks only log their name; game_info,
 * child_pay, logout and logout_game act on state inherited from DoHandle. game_info passes role
 * data to setData, child_pay posts a signed order report asynchronously to pay_url and keeps the
 * returned order_id or reports a failure, and logout clears the session fields. A payment needs
 * super_user_id, game_id, platform_id, gameInfor and superRoleId to be filled first, and logout
 * nulls super_user_id and gameInfor, so a payment after logout stops at the first check.
 */
package com.cyrozo.cyrozo_real.presenter;

import SdkResources.DebugLogger;
import SdkResources.ResourceHelper2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.cyrozo.cyrozo_real.basics.base.HttpFactory;
import com.cyrozo.cyrozo_real.common.bean.GameInfor;
import com.cyrozo.cyrozo_real.common.bean.SupersdkPay;
import com.cyrozo.cyrozo_real.common.listen.LogoutGameListen;
import com.cyrozo.cyrozo_real.superutil.Constant;
import com.cyrozo.cyrozo_real.superutil.MD5;

import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

public class DemoDo extends DoHandle {

    private Activity activity;
    private String mRegisterType = "1";
    private String uid;
    private String token;
    /**
     * Order endpoint for superPay's form map; the JSON reply carries code and msg, plus
     * data.order_id when code is 200.
     */
    private String pay_url = "https://api.sdk-backend.example/order/index";

    public DemoDo(Activity activity) {
        super(activity);
        this.activity = activity;
    }


    @Override
    public void set_package_name(String package_name) {
        Log.w(Constant.tagWarn, "set_package_name");
    }



    /**
     * Ignores its argument; the game_id that superPay signs and sends is the field inherited from
     * DoHandle.
     */
    @Override
    public void set_game_id(String game_id) {

    }



    // 登录
    @Override
    public void login() {
        Log.w(Constant.tagWarn, "login");
    }

    // 角色状态
    @Override
    public void game_info(GameInfor infor) {

        // setData runs before the role type is read, so the data is kept for every event; the role
        // type must not be null, and any other value than createrole or levelup, empty included,
        // is logged as enterserver.
        setData(infor);
        if (infor.getRole_type().equals("createrole")) {
            Log.w(Constant.tagWarn, "createrole");
        } else if (infor.getRole_type().equals("levelup")) {
            Log.w(Constant.tagWarn, "levelup");
        } else {
            Log.w(Constant.tagWarn, "enterserver");
        }
    }

    // 支付
    @Override
    public void child_pay(SupersdkPay superPayBean) {

       superPay(superPayBean);
            // superPay posts asynchronously, so this log appears once the request is queued or a
            // precondition check has returned, before any server reply.
            Log.w(Constant.tagWarn, "pay");

    }

    // 注销
    @Override
    public void logout() {
        Log.w(Constant.tagWarn, "logout");

        super_user_id = null;
        third_token = null;
        third_uid = null;
        third_register_type = null;
        super_token = null;

        levelFlag = "";

        // Success depends only on joData: the first logout after it is set reports success and
        // clears it, so a second logout takes the failure branch, where joData + "" yields the
        // text null in both the listener message and the dialog.
        if (joData != null) {
            send_logout_listen_success(joData + "");
            new WarnDialog(activity, isOpen, "注销成功" + joData).show(activity.getFragmentManager(), "warnDialog");

            joData = null;
            gameInfor = null;
        } else {
            send_logout_listen_defeat(joData + "");
            new WarnDialog(activity, isOpen, "注销失败" + joData).show(activity.getFragmentManager(), "warnDialog");
        }
    }
    public void DemoPlay(){

    }

    // 支付上报
    private void superPay(SupersdkPay superPayBean) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        // The failure report in onResponse prints this map, so it includes every field added
        // below, including random and sign.

        if (super_user_id == null || game_id == null || platform_id == null) {

            // Missing login or platform data shows a localized toast and sends nothing; the next
            // two checks work the same way, while a missing superRoleId returns with no toast.
            toastUtils.show(activity.getString(ResourceHelper2.getInstance().getIdentifier("cyrozo__string_60", "string")));

            return;
        }

        String packageName = SuperHelper.geApi().getPackageName();
        if (packageName == null) {

            toastUtils.show(activity.getString(ResourceHelper2.getInstance().getIdentifier("cyrozo__string_61", "string")));
            return;
        }

        if (gameInfor == null) {

            toastUtils.show(activity.getString(ResourceHelper2.getInstance().getIdentifier("cyrozo__string_62", "string")));
            return;
        }

        if (superRoleId == null) {
            return;
        }
        map.put("good_id", superPayBean.getGood_id());
        map.put("good_name", superPayBean.getGood_name());
        map.put("platform_id", platform_id);
        map.put("game_order_sn", superPayBean.getGame_order_sn());

        map.put("package", SuperHelper.geApi().getPackageName());

        map.put("game_id", game_id);

        map.put("super_user_id", super_user_id);

        map.put("money", superPayBean.getMoney());

        map.put("service_id", superPayBean.getService_id());
        map.put("service_name", superPayBean.getService_name());
        map.put("role_id", superPayBean.getRole_id());
        map.put("role_name", superPayBean.getRole_name());
        map.put("role_level", superPayBean.getRole_level());

        map.put("remark", superPayBean.getRemark());
        map.put("os_type", "1");

        // 签名
        long random = System.currentTimeMillis();
        // The sign covers super_user_id + platform_id + game_order_sn + game_id + random + KEY,
        // concatenated in that order and hashed with MD5. Reordering the terms changes every sign.
        // random is the current time in milliseconds, so two reports for the same order get
        // different signs.
        String pay_sign = MD5.String2MD5Method1(super_user_id + platform_id + superPayBean.getGame_order_sn() + game_id + random + KEY);

        map.put("random", random);
        map.put("sign", pay_sign);
        DebugLogger.log(Constant.tagError, "支付上报参数" + map);
        // Callbacks run later; onError only logs, so a network failure notifies no pay listener
        // and leaves order_id unchanged.
        HttpFactory.postDataAsync(pay_url, map, new HttpFactory.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "code:2000网络错误");
            }

            @Override
            public void onResponse(String response) {

                try {
                    joPay = new JSONObject(response);
                    // Only code 200 counts as accepted; it stores data.order_id. Any other code
                    // shows msg in a dialog and a toast, then reports failure with msg plus the
                    // whole map. A reply that is not JSON, or lacks a key, is caught below and
                    // only printed.
                    if (joPay.getInt("code") == 200) {
                        order_id = joPay.getJSONObject("data").getString("order_id");

                    } else {
                        new WarnDialog(activity, isOpen, "支付接口验证失败\n" + joPay.getString("msg")).show(activity.getFragmentManager(), "warnDialog");

                        send_pay_listen_defeat(joPay.getString("msg") + "\n支付失败接口上报参数" + map);
                        toastUtils.show(joPay.getString("msg"));

                        DemoPlay();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The activity_* hooks from here to logout_game only log the lifecycle event name; none of
     * them reads or changes session or payment state.
     */
    @Override
    public void activity_newIntent(Intent data) {
        Log.w(Constant.tagWarn, "onNewIntent");
    }

    @Override
    public void activity_creat(Activity act, Bundle bundle) {
        Log.w(Constant.tagWarn, "OnCreat");
    }

    @Override
    public void activity_start() {
        Log.w(Constant.tagWarn, "onStart");
    }

    @Override
    public void activity_stop() {
        Log.w(Constant.tagWarn, "onStop");
    }

    @Override
    public void activity_destroy() {
        Log.w(Constant.tagWarn, "onDestroy");
    }

    @Override
    public void activity_pause() {
        Log.w(Constant.tagWarn, "onPause");
    }

    @Override
    public void activity_resume() {
        Log.w(Constant.tagWarn, "onResume");
    }



    @Override
    public void activity_restart() {
        Log.w(Constant.tagWarn, "onRestart");
    }



    @Override
    public void activity_save_instance_state(Bundle outState) {
        Log.w(Constant.tagWarn, "onSaveInstanceState");
    }

    @Override
    public void activity_restore_instance_state(Bundle savedInstanceState) {
        Log.w(Constant.tagWarn, "onRestoreInstanceState");
    }

    @Override
    public void activity_configurationChanged(Configuration newConfig) {
        Log.w(Constant.tagWarn, "onConfigurationChanged");
    }

    @Override
    public void activity_Result(int requestCode, int resultCode, Intent data) {
        Log.w(Constant.tagWarn, "onActivityResult");
    }

    @Override
    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.w(Constant.tagWarn, "onRequestPermissionsResult");
    }


    @Override
    public void logout_game(LogoutGameListen listen) {
        Log.w(Constant.tagWarn, "GameOut");

        // The exit dialog and the call to the listener are handled by the inherited
        // showExitGameDialog.
        showExitGameDialog(listen);
    }
}
