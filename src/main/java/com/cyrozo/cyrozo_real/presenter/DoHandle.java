/*
 * Base for each channel's GameHandle: it keeps the logged-in player's session, runs the backend
 * calls every channel shares and reports results to the game as broadcasts. login fills game_id,
 * platform_id, super_user_id and the tokens. reportRole swaps the game's role id for the
 * backend's, and its caller keeps the role through setData. pay needs all of these, creates the
 * order and only then calls the channel's child_pay. Static fields let the static reportRole and
 * send work without an instance, so every handle shares them. removeUserInfo clears the session
 * for the next login.
 */
package com.cyrozo.cyrozo_real.presenter;

import SdkResources.DebugLogger;
import SdkResources.ResourceHelper;
import SdkResources.ResourceHelper2;
import SdkResources.ToastHelper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.cyrozo.cyrozo_real.basics.base.HttpFactory;
import com.cyrozo.cyrozo_real.basics.base.JsonFactory;
import com.cyrozo.cyrozo_real.common.GameHandle;
import com.cyrozo.cyrozo_real.common.bean.GameInfor;
import com.cyrozo.cyrozo_real.common.bean.SupersdkPay;
import com.cyrozo.cyrozo_real.common.listen.CanEnterListen;
import com.cyrozo.cyrozo_real.common.listen.GameInforListen;
import com.cyrozo.cyrozo_real.common.listen.LoginListen;
import com.cyrozo.cyrozo_real.common.listen.LogoutGameListen;
import com.cyrozo.cyrozo_real.common.listen.LogoutListen;
import com.cyrozo.cyrozo_real.common.listen.PayListen;
import com.cyrozo.cyrozo_real.superutil.Constant;
import com.cyrozo.cyrozo_real.superutil.MD5;
import com.cyrozo.cyrozo_real.superutil.SuperUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Timer;

import app.floatwindow.AutoHideTask;
import app.floatwindow.FloatMenuView;
import app.pay.ui.WebPopDialog;
import okhttp3.Request;
import report.ReportManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道处理基类: the session of the logged-in player, the SDK backend calls every channel shares
 * (login, order, role report, notice) and the results broadcast to the game's listeners. The hosts
 * come from the settings (assets/qp-config.json, then the manifest's meta-data).
 */
public abstract class DoHandle implements GameHandle {
    /**
     * Static and set on each login from the config; pay, check_login and getNoticeUrl send it.
     */
    public static String game_id;
    public static String superRoleId;
    /**
     * Static copy of super_user_id, so the static reportRole can send the player's id; null before
     * login or after removeUserInfo.
     */
    public static String superUserID;
    public static String third_register_type;
    /**
     * The game's own role id from the last successful reportRole, kept before the role's id is
     * replaced by superRoleId.
     */
    private static String cp_role_id;

    protected Activity activity;
    protected String platform_id;
    protected String super_user_id;
    protected String super_token;
    protected String third_token;
    protected String third_uid;
    protected String order_id;
    protected String levelFlag = "";
    /**
     * Appended last to the string that pay signs.
     */
    protected String KEY = Constant.SIGN;
    /**
     * The login response's data, with birthday and auth added; joPay holds the last order
     * response.
     */
    protected JSONObject joData;
    protected JSONObject joPay;
    protected GameInfor gameInfor;
    /**
     * Debug switch from SuperHelper.isDeBug, set in init; it also goes to DebugLogger and to the
     * login-success WarnDialog.
     */
    protected Boolean isOpen = false;
    protected ToastHelper toastUtils;
    protected FloatMenuView floatMenuView;

    public interface OnReportRoleListener {
        void onSuccess(GameInfor ext);
    }

    public interface PaySuccess {
        void success(String responseJson);
    }

    protected DoHandle() {
    }

    protected DoHandle(Activity activity) {
        this.activity = activity;
        toastUtils = new ToastHelper(activity.getApplicationContext(), 2000);
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;
        toastUtils = new ToastHelper(activity.getApplicationContext(), 2000);
        isOpen = SuperHelper.isDeBug();
        // Sets the shared DebugLogger.isDebug too, so the logger follows the same switch for every
        // handle.
        DebugLogger.isDebug = isOpen;
    }

    /**
     * Called only from pay, on a successful order, after order_id holds the new order's id.
     */
    public abstract void child_pay(SupersdkPay pay);

    /**
     * 下单: posts the order, keeps its order_id, then hands the pay to the channel's child_pay.
     */
    @Override
    public void pay(final SupersdkPay pay) {
        // All three are set only by login, so paying before login shows a toast and returns
        // without any broadcast to PayListen.
        if (super_user_id == null || game_id == null || platform_id == null) {
            toastUtils.show(activity.getString(ResourceHelper2.getInstance().getIdentifier("cyrozo__string_60", "string")));
            return;
        }
        if (SuperHelper.geApi().getPackageName() == null) {
            toastUtils.show(activity.getString(ResourceHelper2.getInstance().getIdentifier("cyrozo__string_61", "string")));
            return;
        }
        // gameInfor comes from setData, so a role must be reported before paying.
        if (gameInfor == null) {
            toastUtils.show(activity.getString(ResourceHelper2.getInstance().getIdentifier("cyrozo__string_62", "string")));
            return;
        }
        final HashMap<String, Object> map = new HashMap<String, Object>();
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
        map.put("remark", pay.getRemark());
        map.put("os_type", "1");
        // Current time in milliseconds, sent as random and also signed, so each request carries a
        // changing value inside its sign.
        long random = System.currentTimeMillis();
        map.put("random", random);
        // The sign is the MD5 of super_user_id, platform_id, game_order_sn, game_id, random and
        // KEY joined in that order; e.g. u1, p2, o3, g4 and random 123 sign the text u1p2o3g4123
        // followed by KEY.
        map.put("sign", MD5.String2MD5Method1(super_user_id + platform_id + pay.getGame_order_sn() + game_id + random + KEY));
        DebugLogger.log(Constant.tagError, "支付上报参数" + map);
        HttpFactory.postDataAsync(getSdkApi() + "order/index", map, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network error fails the pay with an empty message, and no order_id is set.
                send_pay_listen_defeat("");
                Log.e(Constant.tagError, "code:2000网络错误");
            }

            @Override
            public void onResponse(String s) {
                DebugLogger.log(Constant.tagError, "下单:" + s);
                try {
                    joPay = new JSONObject(s);
                    // Only code 200 creates the order. Its order_id is stored before child_pay so
                    // the channel and the later success broadcast can read it; any other code
                    // shows the server's msg and fails the pay.
                    if (joPay.getInt("code") == 200) {
                        order_id = joPay.getJSONObject("data").getString("order_id");
                        child_pay(pay);
                    } else {
                        new WarnDialog(activity, true, "支付接口验证失败\n" + joPay.getString("msg")).show(activity.getFragmentManager(), "warnDialog");
                        send_pay_listen_defeat(joPay.getString("msg"));
                        Log.e(Constant.tagError, "code:3000支付接口验证失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    send_pay_listen_defeat("");
                }
            }
        });
    }

    /**
     * 第三方登录: the provider's token and uid are checked by the backend, which answers with the
     * player's super_user_id and token.
     */
    public void login(final String token, final String uid, final String channel, final String registerType, String email, String displayName) {
        // Read fresh from the config on every login and kept in fields that pay and the notice
        // call use.
        game_id = SuperHelper.geApi().getGame_id();
        platform_id = SuperHelper.geApi().getPlatform();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("uid", uid);
        map.put("platform_id", platform_id);
        map.put("game_id", game_id);
        map.put("channel_code", channel);
        map.put("register_type", registerType);
        map.put("email", email);
        map.put("display_name", displayName);
        map.put("os_type", "1");
        // Posted to Constant.LOGIN, not to a host read from the settings.
        HttpFactory.postDataAsync(Constant.LOGIN, map, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                send_login_listen_defeat("");
                Log.e(Constant.tagError, "code:2000网络错误");
            }

            @Override
            public void onResponse(String s) {
                DebugLogger.log(Constant.tagError, "登录:" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == 200) {
                        // The session fields are all set before the success broadcast, so a game
                        // that pays or reports a role from its listener finds them.
                        joData = object.getJSONObject("data");
                        super_user_id = joData.getString("super_user_id");
                        superUserID = super_user_id;
                        super_token = joData.getString("token");
                        third_token = token;
                        third_uid = uid;
                        third_register_type = registerType;
                        // birthday is sent empty and auth as 2 in the JSON the game receives.
                        joData.put("birthday", "");
                        joData.put("auth", 2);
                        // After the broadcast come the login report with the channel code, the
                        // debug dialog, the online check and the float ball.
                        send_login_listen_success(joData.toString());
                        ReportManager.getInstance().reportLogin(activity, channel, superUserID);
                        new WarnDialog(activity, isOpen, "登录成功\n" + joData.toString()).show(activity.getFragmentManager(), "warnDialog");
                        Log.w(Constant.tagWarn, "loginsuccess");
                        check_login(super_token, super_user_id);
                        showKoreaFloatDialog();
                    } else {
                        // Shown whatever the debug switch, with the server's msg, and that msg
                        // also goes to the failure broadcast.
                        new WarnDialog(activity, true, "登录失败,请核对平台提供参数\n" + object.getString("msg")).show(activity.getFragmentManager(), "warnDialog");
                        send_login_listen_defeat(object.getString("msg"));
                        Log.e(Constant.tagError, "code:2001登录验证失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    send_login_listen_defeat("");
                }
            }
        });
    }

    /**
     * 检测账号在线状态 (only while Constant.isCheckLogin).
     */
    public void check_login(String token, String superUserId) {
        // Does nothing unless Constant.isCheckLogin is on; the answer is only logged, so nothing
        // depends on its result.
        if (!Constant.isCheckLogin) {
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("superUserId", superUserId);
        map.put("gameId", game_id);
        // Sent unsigned as a GET to the prop shop host plus Constant.USER_IS_ONLINE.
        HttpFactory.getDataAsyncNoSign(getPropShopApi() + Constant.USER_IS_ONLINE, map, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "code:2000网络错误");
            }

            @Override
            public void onResponse(String s) {
                Log.w(Constant.tagWarn, "在线状态:" + s);
            }
        });
    }

    /**
     * 角色上报: the backend gives the publisher's role id for the game's (cp) role id; the role then
     * goes on to the channel with the publisher's id.
     */
    public static void reportRole(final Activity activity, final GameInfor ext, final OnReportRoleListener listener) {
        // Static, so the ids come from the config and superUserID rather than from a handle.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("game_id", SuperHelper.geApi().getGame_id());
        map.put("platform_id", SuperHelper.geApi().getPlatform());
        map.put("super_user_id", superUserID);
        map.put("service_id", ext.getService_id());
        map.put("service_name", ext.getService_name());
        map.put("role_id", ext.getRole_id());
        map.put("role_name", ext.getRole_name());
        map.put("role_level", ext.getRole_level());
        map.put("role_type", ext.getRole_type());
        map.put("os_type", "1");
        HttpFactory.postDataAsync(Constant.ROLE, map, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                send(GameInforListen.ACTION_DEFEAT, "");
                Log.e(Constant.tagError, "code:2000网络错误");
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == 200) {
                        // The game's role id is saved before ext's role_id is overwritten with
                        // super_role_id, and the listener gets that same, changed ext.
                        cp_role_id = ext.getRole_id();
                        superRoleId = object.getJSONObject("data").getString("super_role_id");
                        ext.setRole_id(superRoleId);
                        listener.onSuccess(ext);
                    } else {
                        // On failure the listener is never called; the failure broadcast carries
                        // the server's msg, or the raw reply when it is not JSON.
                        send(GameInforListen.ACTION_DEFEAT, object.getString("msg"));
                        Log.e(Constant.tagError, Constant.REPORT_ROLE_ERROR + "角色上报失败");
                    }
                } catch (JSONException e) {
                    send(GameInforListen.ACTION_DEFEAT, s);
                }
            }
        });
    }

    @Deprecated
    public static void canEnterService(GameInfor data, final CanEnterListen listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("game_id", SuperHelper.geApi().getGame_id());
        map.put("service_id", data.getService_id());
        HttpFactory.getDataAsyncNoSign(Constant.GAME_MESSAGE, map, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                listener.canEnterListen(false);
            }

            @Override
            public void onResponse(String s) {
                try {
                    // True only when data.openStatus is 1; a network error or an unreadable reply
                    // both give false.
                    listener.canEnterListen(new JSONObject(s).getJSONObject("data").getInt("openStatus") == 1);
                } catch (JSONException e) {
                    listener.canEnterListen(false);
                }
            }
        });
    }

    /**
     * Keeps the reported role and tells the game, with the role as JSON (its role_type included).
     */
    public void setData(GameInfor gameInfor) {
        this.gameInfor = gameInfor;
        // The role goes to the game through the GameInforListen success broadcast; pay needs this
        // field.
        send_game_info_listen_success(JsonFactory.getInstance().toJson(gameInfor));
    }

    /**
     * Returns the static value, so every handle sees the last role reported by any of them.
     */
    public String getCp_role_id() {
        return cp_role_id;
    }

    /**
     * 公告: the notice page of the server, shown in a pop-up when the backend has one.
     */
    public void getNoticeUrl(boolean isEnter, String serviceId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("game_id", game_id);
        map.put("service_id", serviceId);
        // type is 1 when entering the server and 0 otherwise.
        map.put("type", isEnter ? 1 : 0);
        HttpFactory.getDataAsyncNoSign(Constant.GET_MESSAGE, map, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "code:2000网络错误");
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // A code other than 200, or data without url, leaves an empty url, and then no
                    // pop-up is shown.
                    String url = object.getInt("code") == 200 ? object.getJSONObject("data").optString("url") : "";
                    if (!url.isEmpty()) {
                        new WebPopDialog(activity, "notice", url).dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 退出游戏: OK confirms; closing the dialog any other way cancels.
     */
    public void showExitGameDialog(LogoutGameListen listen) {
        new ExitDialog(activity, listen).show(activity.getFragmentManager(), "endDialog");
    }

    public static class ExitDialog extends EndDialog {
        private final LogoutGameListen listen;
        /**
         * True only when the last click hit the confirm button, so onDismiss can tell a confirm
         * from every other way of closing.
         */
        private boolean confirmed;

        public ExitDialog(Activity activity, final LogoutGameListen listen) {
            super(activity, "确定要退出游戏吗?", new OKListener() {
                @Override
                public void Ok() {
                    listen.confirm();
                }
            });
            this.listen = listen;
        }

        public ExitDialog() {
            this(null, null);
        }

        @Override
        public void onClick(View v) {
            // Set before super.onClick, so the flag is already right if that call dismisses the
            // dialog; only the view with the id resource f_cyrozo_layout_271_196 counts as a
            // confirm.
            confirmed = v.getId() == ResourceHelper.getIdentifier(v.getContext(), "id", "f_cyrozo_layout_271_196");
            super.onClick(v);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Any close not preceded by the confirm click calls cancel.
            if (!confirmed) {
                listen.cancel();
            }
        }
    }

    @Override
    public void removeUserInfo() {
        // Clears the player and role, including the static copies, so pay refuses until the next
        // login; game_id, platform_id, the last order_id and joPay are kept.
        super_user_id = null;
        super_token = null;
        superUserID = null;
        superRoleId = null;
        cp_role_id = null;
        third_token = null;
        third_uid = null;
        third_register_type = null;
        joData = null;
        gameInfor = null;
    }

    @Override
    public String getRemark() {
        // org.json drops a key whose value is null, so before login and role report this returns
        // {}; the role's name, level and server are added only once setData has run.
        JSONObject remark = new JSONObject();
        try {
            remark.put("super_user_id", super_user_id);
            remark.put("super_token", super_token);
            remark.put("super_role_id", superRoleId);
            remark.put("cp_role_id", cp_role_id);
            if (gameInfor != null) {
                remark.put("role_name", gameInfor.getRole_name());
                remark.put("role_level", gameInfor.getRole_level());
                remark.put("service_id", gameInfor.getService_id());
                remark.put("service_name", gameInfor.getService_name());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return remark.toString();
    }

    protected void send_login_listen_success(String msg) {
        send(LoginListen.ACTION_SUCCESS, msg);
    }

    protected void send_login_listen_defeat(String msg) {
        send(LoginListen.ACTION_DEFEAT, msg);
    }

    protected void send_logout_listen_success(String msg) {
        send(LogoutListen.ACTION_SUCCESS, msg);
    }

    protected void send_logout_listen_defeat(String msg) {
        send(LogoutListen.ACTION_DEFEAT, msg);
    }

    /**
     * A JSON result goes on with the paid order as data.superOrderId, which the GM store checks with
     * the backend.
     */
    protected void send_pay_listen_success(String msg) {
        try {
            JSONObject result = new JSONObject(msg);
            // Any data the result had is replaced by {"superOrderId": order_id}; e.g. {"code":0}
            // with order A1 becomes {"code":0,"data":{"superOrderId":"A1"}}, and a null order_id
            // leaves data as {}.
            result.put("data", new JSONObject().put("superOrderId", order_id));
            msg = result.toString();
        } catch (JSONException e) {
            // A message that is not JSON is logged and broadcast unchanged.
            Log.w(Constant.tagWarn, "pay success:" + msg);
        }
        send(PayListen.ACTION_SUCCESS, msg);
    }

    protected void send_pay_listen_defeat(String msg) {
        send(PayListen.ACTION_DEFEAT, msg);
    }

    protected void send_game_info_listen_success(String msg) {
        send(GameInforListen.ACTION_SUCCESS, msg);
    }

    /**
     * Static so the static reportRole can report too; the message always goes in the "json" extra
     * of the broadcast for the action.
     */
    private static void send(String action, String msg) {
        HashMap<String, Serializable> map = new HashMap<String, Serializable>();
        map.put("json", msg);
        SuperUtil.send_broadcast(action, map);
    }

    @Override
    public String getOrderid() {
        return order_id;
    }

    @Override
    public GameInfor getGameInfor() {
        return gameInfor;
    }

    @Override
    public String getThirdToken() {
        return third_token;
    }

    @Override
    public String getThirdUid() {
        return third_uid;
    }

    @Override
    public String getThirdRegisterType() {
        return third_register_type;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public String getSuperApi() {
        // Each host is read from SuperUtil.getManifest by key on every call; nothing is cached
        // here.
        return SuperUtil.getManifest("super_api");
    }

    @Override
    public String getNewApi() {
        return SuperUtil.getManifest("new_api");
    }

    @Override
    public String getNewApi2() {
        return SuperUtil.getManifest("new_api2");
    }

    @Override
    public String getBubbleApi() {
        return SuperUtil.getManifest("bubble_api");
    }

    @Override
    public String getPropShopApi() {
        return SuperUtil.getManifest("prop_shop_api");
    }

    @Override
    public String getSdkApi() {
        return SuperUtil.getManifest("sdk_api");
    }

    @Override
    public String getBbsUrl() {
        return SuperUtil.getManifest("bbs_url");
    }

    @Override
    public String getIsPropUrl() {
        return SuperUtil.getManifest("is_prop_url");
    }

    @Override
    public String getKefuUrl() {
        return SuperUtil.getManifest("kefu_url");
    }

    @Override
    public String getChatCheckApi() {
        return SuperUtil.getManifest("chat_check_api");
    }

    @Override
    public String getImGmUrl() {
        return SuperUtil.getManifest("im_gm_url");
    }

    @Override
    public String getWsUrl() {
        return SuperUtil.getManifest("ws_url");
    }

    @Override
    public String getHomePageUrl() {
        return SuperUtil.getManifest("home_page_url");
    }

    @Override
    public String getPropApi() {
        return SuperUtil.getManifest("prop_api");
    }

    /**
     * 浮标: one ball at a time on the game's activity; a new one replaces the old.
     */
    @Override
    public void showKoreaFloatDialog() {
        // Removing the old ball first keeps only one on the activity.
        dismissKoreaFloatView();
        floatMenuView = new FloatMenuView(activity);
        floatMenuView.setOnMenuClick(new FloatMenuListener(activity, floatMenuView));
    }

    @Override
    public void dismissKoreaFloatView() {
        if (floatMenuView != null) {
            // Message 4 goes to the ball's dragHandler as written; the field is cleared so the
            // hide timers below see no ball.
            floatMenuView.dragHandler.sendEmptyMessage(4);
            floatMenuView = null;
        }
    }

    /**
     * 10 秒后隐藏浮标 (the ball on screen; a new ball reads the setting itself).
     */
    @Override
    public void startAuthHide() {
        // cancelAuthHide stops any pending hide first, so at most one hide task is scheduled; with
        // no ball nothing is scheduled.
        if (cancelAuthHide()) {
            floatMenuView.startTimer = new Timer();
            floatMenuView.startHideTask = new AutoHideTask(floatMenuView);
            // Runs AutoHideTask once, after the ball's own autoHideDelay.
            floatMenuView.startTimer.schedule(floatMenuView.startHideTask, floatMenuView.autoHideDelay);
        }
    }

    /**
     * Stops the ball's pending hide; false when there is no ball.
     */
    @Override
    public boolean cancelAuthHide() {
        if (floatMenuView == null) {
            return false;
        }
        if (floatMenuView.startTimer != null) {
            // Timer.cancel also drops the scheduled task, so an earlier hide never fires.
            floatMenuView.startTimer.cancel();
            floatMenuView.startTimer = null;
        }
        floatMenuView.startHideTask = null;
        return true;
    }

    /**
     * The lifecycle hooks are empty here; a channel overrides only those it needs.
     */
    @Override
    public void activity_creat(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void activity_start() {
    }

    @Override
    public void activity_restart() {
    }

    @Override
    public void activity_resume() {
    }

    @Override
    public void activity_pause() {
    }

    @Override
    public void activity_stop() {
    }

    @Override
    public void activity_destroy() {
    }

    @Override
    public void activity_Result(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void activity_newIntent(Intent newIntent) {
    }

    @Override
    public void activity_save_instance_state(Bundle outState) {
    }

    @Override
    public void activity_restore_instance_state(Bundle savedInstanceState) {
    }

    @Override
    public void activity_configurationChanged(Configuration newConfig) {
    }

    @Override
    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
