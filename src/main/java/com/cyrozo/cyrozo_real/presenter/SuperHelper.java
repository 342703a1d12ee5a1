/*
 * Acts as a process-wide front between the game and a channel GameHandle. A single static instance
 * registers a ListenerBroadcastReceiver for the login, logout, role-info, pay and pop-index result
 * actions, and forwards every public call to gamehd once it is set. Calls made off the main thread
 * are posted as Message codes to a main-looper Handler, which calls the same public method again
 * on the main thread. Activity lifecycle events reach the activity_* methods directly or through a
 * LifeCycleFragment2 that init(Activity, DoHandle) attaches. activity_creat must run before login
 * or pay, so that the handle is initialized and the HTTP headers are set. The static activity,
 * qudaoID and sdk fields are shared by all callers.
 */
package com.cyrozo.cyrozo_real.presenter;

import SdkResources.SdkManager;
import SdkResources.ResourceHelper2;
import SdkResources.PlatformInfoProvider;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cyrozo.cyrozo_real.basics.base.FileUtils;
import com.cyrozo.cyrozo_real.basics.base.HttpFactory;
import com.cyrozo.cyrozo_real.common.ActivityManage;
import com.cyrozo.cyrozo_real.common.GameHandle;
import com.cyrozo.cyrozo_real.common.bean.GameInfor;
import com.cyrozo.cyrozo_real.common.bean.SupersdkPay;
import com.cyrozo.cyrozo_real.common.listen.CanEnterListen;
import com.cyrozo.cyrozo_real.common.listen.GameInforListen;
import com.cyrozo.cyrozo_real.common.listen.LoginListen;
import com.cyrozo.cyrozo_real.common.listen.LogoutGameListen;
import com.cyrozo.cyrozo_real.common.listen.LogoutListen;
import com.cyrozo.cyrozo_real.common.listen.PayListen;
import com.cyrozo.cyrozo_real.common.listen.PopIndexListen;
import com.cyrozo.cyrozo_real.superutil.Constant;
import com.cyrozo.cyrozo_real.superutil.SuperUtil;

import java.util.ArrayList;
import java.util.HashMap;

import broadcast.ListenerBroadcastReceiver;

import lifecycle.LifeCycleFragment2;
import lifecycle.ActivityLifeCycleListener;

public class SuperHelper implements ActivityManage {
    /**
     * Set from debug.txt in activity_creat; isDeBug ORs it with the debug flag in the assets.
     */
    private boolean appDebug = false;
    /**
     * Channel handle that every SDK call is passed to; while it is null, isActivity_creat returns
     * false and most forwarded calls are skipped after an error log.
     */
    private GameHandle gamehd;
    /**
     * Set by setActivity during activity_creat and null until then; it is static so that isDeBug,
     * sendCloseSocket and initHttpFactory can read it.
     */
    private static Activity activity;
    private String game_id;
    /**
     * Channel code set by setChannel, returned by getPlatform and getqudaoID, and sent as the
     * platformId HTTP header.
     */
    private static String qudaoID;
    private String pakagename;
    /**
     * Singleton created by either init overload and cleared by appcation_destroy; geApi throws
     * while it is null.
     */
    private static SuperHelper sdk;
    private static Application application;
    private String payState;
    private ListenerBroadcastReceiver broadcast;
    private String area_id;
    private String area_name;
    private SdkManager manage;

    /**
     * Reads the game id from the manifest key Super_Game_ID, initializes ResourceHelper2, and
     * registers the receiver for every action listed below; the receiver then calls whichever
     * listeners the register_* methods have stored on it.
     */
    public SuperHelper(Application application) {
        super();
        SuperHelper.application = application;
        game_id = SuperUtil.getManifest("Super_Game_ID");
        ResourceHelper2.init(application);
        broadcast = new ListenerBroadcastReceiver();
        ArrayList<String> filters = new ArrayList<String>();
        filters.add(GameInforListen.ACTION_SUCCESS);
        filters.add(GameInforListen.ACTION_DEFEAT);
        filters.add(GameInforListen.ACTION_NOT_NETWORK);
        filters.add(LoginListen.ACTION_SUCCESS);
        filters.add(LoginListen.ACTION_DEFEAT);
        filters.add(LoginListen.ACTION_NOT_NETWORK);
        filters.add(LogoutListen.ACTION_SUCCESS);
        filters.add(LogoutListen.ACTION_DEFEAT);
        filters.add(LogoutListen.ACTION_NOT_NETWORK);
        filters.add(PayListen.ACTION_SUCCESS);
        filters.add(PayListen.ACTION_DEFEAT);
        filters.add(PayListen.ACTION_NOT_NETWORK);
        // Only the success action is subscribed for PopIndexListen, unlike the three-action groups
        // above.
        filters.add(PopIndexListen.ACTION_SUCCESS);
        SuperUtil.register_broadcast(application, broadcast, filters);

    }

    /**
     * 执行登录
     */
    public void login() {
        // On the main thread with a handle set, login runs at once; on the main thread with no
        // handle, the call is dropped after the error log; off the main thread it is posted as
        // EVENT_LOGIN and comes back here on the main looper, where the same checks apply.
        if (isMainThread() && isActivity_creat()) {
            gamehd.login();
        } else if (!isMainThread()) {
            Message.obtain(handler, EVENT_LOGIN).sendToTarget();
        }
    }

    /**
     * 执行登出逻辑
     */
    public void logout() {
        // The logout broadcast goes out on every main-thread call, even when no handle is set; a
        // call from another thread sends it only after it has been re-posted.
        if (isMainThread()) {
            sendCloseSocket();
        }
        if (isMainThread() && isActivity_creat()) {
            gamehd.logout();
            gamehd.dismissKoreaFloatView();
        } else if (!isMainThread()) {
            Message.obtain(handler, EVENT_LOGOUT).sendToTarget();
        }
    }

    /**
     * 发起支付，非主线程时转到主线程执行
     *
     * @param pay 支付信息
     */
    public void pay(SupersdkPay pay) {
        if (isMainThread() && isActivity_creat()) {
            gamehd.pay(pay);
        } else if (!isMainThread()) {
            // The pay object travels in msg.obj and is cast back to SupersdkPay in handleMessage.
            Message.obtain(handler, EVENT_PAY, pay).sendToTarget();
        }
    }

    /**
     * 报送游戏数据
     *
     * @param data 游戏数据
     */
    public void reportRole(GameInfor data) {
        if (isMainThread() && isActivity_creat()) {
            gamehd.game_info(data);
        } else if (!isMainThread()) {
            Message.obtain(handler, EVENT_ROLE_INFO, data).sendToTarget();
        }
    }


    @Deprecated
    public void canEnter(GameInfor data, CanEnterListen listener) {
        // Calls the static DoHandle.canEnterService straight away, with no thread or handle check.
        DoHandle.canEnterService(data, listener);
    }

    /**
     * 执行游戏退出游戏逻辑
     */
    public void EndGame(LogoutGameListen listen) {
        if (isMainThread() && isActivity_creat()) {
            logoutGameListen=listen;
            // The handle gets a wrapper that passes cancel and confirm on to the caller's
            // listener.
            gamehd.logout_game(new LogoutGameListen() {
                @Override
                public void cancel() {
                    listen.cancel();
                }

                @Override
                public void confirm() {
                    listen.confirm();
                }
            });
        } else if (!isMainThread()) {
            Message.obtain(handler, EVENT_END_GAME, listen).sendToTarget();
        }

    }

    /**
     * sdk 初始化
     *
     * @param application 应用实例
     */
    public static SuperHelper init(Application application) {
        // If an instance already exists it is returned and the application argument is ignored;
        // otherwise one is built from the application.
        if (sdk == null) {
            synchronized ("com.cyrozo.cyrozo_real.presenter.SuperHelper") {
                sdk = new SuperHelper(application);
            }
        }
        return sdk;
    }

    /**
     * Besides building the instance, this overload sets the channel from the manifest key
     * Super_Channe_ID with the given handle and attaches the lifecycle fragment. If an instance
     * already exists, none of this runs and the handle argument is not applied.
     */
    public static SuperHelper init(final Activity activity, DoHandle handle) {
        if (sdk == null) {
            synchronized ("com.cyrozo.cyrozo_real.presenter.SuperHelper") {
                sdk = new SuperHelper(activity.getApplication());
                sdk.setChannel(SuperUtil.getManifest("Super_Channe_ID"),handle);
                sdk.addLifeCycleListener(activity);
            }
        }
        return sdk;
    }

    /**
     * 执行设置渠道编码
     *
     * @param qudao_id 渠道编码
     * @param gamehd   渠道处理对象
     */
    public void setChannel(String qudao_id, DoHandle gamehd) {
        // The channel code is static, so a later instance sees the same value until setChannel is
        // called again.
        qudaoID = qudao_id;
        this.gamehd = gamehd;
    }

    /**
     * Replaces the handle but leaves qudaoID unchanged, unlike setChannel.
     */
    public void setGameHandle(GameHandle gamehd) {
        this.gamehd = gamehd;
    }


    /**
     * 获取单例对象SuperHelper，未初始化时抛出异常
     */
    public static SuperHelper geApi() {
        if (sdk == null) {
            throw new RuntimeException("未初始化");
        } else
            return sdk;
    }


    private LogoutGameListen logoutGameListen;
    /**
     * Message.what codes read by the handler below. EVENT_ROLE_INFO goes to reportRole,
     * EVENT_ROLE_INFO_SETUP_ONE goes to setData, and each of the others goes to the public method
     * of the same purpose.
     */
    private static final int EVENT_LOGIN = 16;
    private static final int EVENT_LOGOUT = 32;
    private static final int EVENT_PAY = 64;
    private static final int EVENT_ROLE_INFO = 48;
    private static final int EVENT_ROLE_INFO_SETUP_ONE = 49;
    private static final int EVENT_END_GAME = 80;

    /**
     * The activity argument is not read; this returns the static channel code, which is null
     * before setChannel.
     */
    public  static String getqudaoID(Activity act){
        return qudaoID;
    }
    public static Boolean  isDeBug(){
        // True when the assets file debug parses as true (any letter case) or when appDebug was
        // set from debug.txt; sdk must already exist.
        return Boolean.parseBoolean(SuperUtil.readAssetsTxt(activity, "debug"))||sdk.appDebug;
    }
    /**
     * Bound to the main looper, so messages posted from any thread are handled on the main thread.
     * Each case calls the public method again, which now takes its main-thread branch; unknown
     * codes are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_LOGIN:
                    login();
                    break;
                case EVENT_LOGOUT:
                    logout();
                    break;
                case EVENT_ROLE_INFO:
                    reportRole((GameInfor) msg.obj);
                    break;
                case EVENT_ROLE_INFO_SETUP_ONE:
                    setData((GameInfor) msg.obj);
                    break;
                case EVENT_PAY:
                    pay((SupersdkPay) msg.obj);
                    break;
                case EVENT_END_GAME:
                    EndGame((LogoutGameListen) msg.obj);
                    break;
            }
        }
    };

    /**
     * 注册广播回调
     *
     * @param listen
     */
    public SuperHelper register_loginListen(LoginListen listen) {
        // The receiver holds one listener of each kind, so a later registration replaces the
        // earlier one; the singleton is returned so calls can be chained.
        broadcast.loginListen = listen;
        return sdk;
    }

    public SuperHelper register_logoutListen(LogoutListen listen) {
        broadcast.logoutListen = listen;
        return sdk;
    }

    public SuperHelper register_gameInforListen(GameInforListen listen) {
        broadcast.gameInforListen = listen;
        return sdk;
    }

    public SuperHelper register_payListen(PayListen listener) {
        broadcast.payListen = listener;
        return sdk;
    }


    /**
     * Unregisters the receiver and clears the singleton, so geApi throws until init runs again;
     * the static activity and qudaoID keep their values.
     */
    public void appcation_destroy() {
        SuperUtil.un_register_broadcast(application, broadcast);
        sdk = null;


    }

    public void login(LoginListen listen) {
        // The listener is stored before the request starts, so the receiver already has it when
        // the result broadcast arrives.
        register_loginListen(listen);
        login();
    }

    public void logout(LogoutListen listen) {
        register_logoutListen(listen);
        logout();
    }

    public void setData(GameInfor data, GameInforListen listen) {
        register_gameInforListen(listen);
        setData(data);
    }

    public void setData(GameInfor data) {
        // On the main thread the data first goes through DoHandle.reportRole with the static
        // activity; on success the GameInfor it returns is passed to reportRole, which forwards it
        // to the handle. Off the main thread, the call is posted as EVENT_ROLE_INFO_SETUP_ONE.
        if (isMainThread()) {
            final DoHandle.OnReportRoleListener listener = new DoHandle.OnReportRoleListener() {

                @Override
                public void onSuccess(GameInfor ext) {
                    reportRole(ext);
                }
            };
            DoHandle.reportRole(activity, data, listener);
        } else {
            Message.obtain(handler, EVENT_ROLE_INFO_SETUP_ONE, data).sendToTarget();
        }
    }

    public void pay(SupersdkPay pay, PayListen listener) {
        register_payListen(listener);
        pay(pay);
    }

    public String getPayState() {

        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    /**
     * This and the URL getters below all read from the handle, so gamehd must be set before they
     * are called.
     */
    public String getNewApi() {
        return gamehd.getNewApi();
    }

    public String getSuperApi() {
        return gamehd.getSuperApi();
    }
    public String getNewApi2() {
        return gamehd.getNewApi2();
    }
    public String getBubbleApi() {
        return gamehd.getBubbleApi();
    }
    public String getPropShopApi() {
        return gamehd.getPropShopApi();
    }
    public String getIsPropUrl() {
        return gamehd.getIsPropUrl();
    }

    public String getSdkApi() {
        return gamehd.getSdkApi();
    }
    public String getChatCheckApi() {
          return gamehd.getChatCheckApi();
    }

    public String getWsUrl() {
        return gamehd.getWsUrl();
    }
    public String getPropApi() {
        return gamehd.getPropApi();
    }
    public Activity getActivity() {
        return activity;
    }


    public GameHandle getGameHandle() {
        return gamehd;
    }


    public String getPlatforms() {
        // Platform name from PlatformInfoProvider; this is different from getPlatform, which
        // returns the channel code.
        return PlatformInfoProvider.getInstance().platformName;
    }

    public String getPlatform() {
        return qudaoID;
    }


    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }


    /**
     * Returns the value stored by setPackageNames, while getPackageName reads the name from the
     * current activity.
     */
    public String getPackageNames() {
        return pakagename;
    }

    public String getPackageName() {
        return activity.getPackageName();
    }

    public void setPackageNames(String pakagename) {
        this.pakagename = pakagename;
    }


    public String getArea_id() {
        return area_id;
    }


    public String getArea_name() {
        return area_name;
    }


    public Context getContext() {
        // Uses the application when one is set and falls back to the last activity otherwise.
        return application != null ? application : activity;
    }


    public void setActivity(Activity a) {
        activity = a;
    }


    public GameInfor getGameInfor() {

        // Throws rather than return null while the handle has no role info yet.
        if (gamehd.getGameInfor() == null)
            throw new RuntimeException("暂未获取到角色信息");
        else
            return gamehd.getGameInfor();
    }

    /**
     * 检查是否已初始化，若无则需要先继承SuperApplication
     */
    private boolean isInited() {
        boolean inited = true;
        // application is set only in the constructor, so this fails only before any instance has
        // been built.
        if (application == null) {
            inited = false;
            Log.e(Constant.tagError, "code:-1 请先继承SuperApplication");
        }
        return inited;
    }

    /**
     * 是否是主线程
     */
    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Returns true once a handle is set and logs an error otherwise; no activity state is checked.
     */
    private boolean isActivity_creat() {
        if (gamehd == null) {
            Log.e(Constant.tagError, "code:-2SDk未初始化");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each activity_* callback forwards to the handle only when an instance exists and a handle is
     * set; otherwise it does nothing beyond an error log.
     */
    @Override
    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (isInited() && isActivity_creat()) {
            gamehd.activity_RequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void activity_Result(int requestCode, int resultCode, Intent data) {
        if (isInited() && isActivity_creat()) {
            gamehd.activity_Result(requestCode, resultCode, data);
        }
    }

    @Override
    public void activity_configurationChanged(Configuration newConfig) {
        if (isInited() && isActivity_creat()) {
            gamehd.activity_configurationChanged(newConfig);
        }
    }

    @Override
    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        if (isInited()) {
            // The debug flag is read first, so the HTTP log level that creat_game sets reflects
            // it.
            appDebug = readDebugData(activity);
            try {
                // The activity must be stored before creat_game, because initHttpFactory and
                // getVersion read the static field.
                setActivity(activity);
                creat_game(activity);
                System.out.println("test init");
                // The handle is initialized only after its game id, package name and headers are
                // set; any exception in these steps is logged and the remaining steps are skipped.
                gamehd.init(activity);
                gamehd.activity_creat(activity, savedInstanceState);
            } catch (Exception e) {
                Log.e(Constant.tagError, "code:-2SDk初始化异常" + e.toString());
            }
        }


    }

    public void creat_game(Activity activity) {
        gamehd.set_game_id(this.game_id);
        gamehd.set_package_name(activity.getPackageName());
        initHttpFactory(activity);

    }

    private void initHttpFactory(Context context) {
        // Sets up the shared HttpFactory with the debug log level and the given context, then adds
        // the common headers.
        HttpFactory.getInstance().setLogLevel(SuperHelper.isDeBug());
        HttpFactory.getInstance().setContext(context);
        HashMap<String, String> headers = new HashMap<>();
        // The header values are read from the static activity rather than from the context
        // argument, and geApi needs the singleton to exist.
        headers.put("platformId", SuperHelper.getqudaoID(activity));
        headers.put("gameId", SuperHelper.geApi().getGame_id());
        headers.put("md5", SuperUtil.getMD5Signature(activity));
        headers.put("packageName", activity.getPackageName());
        headers.put("osType", "1");
        headers.put("devicesInfo", SuperUtil.getSuperDeviceInfo(activity));
        // Joins the app version name, the fixed 3.3.0 tag and the gm_version asset; for example,
        // app version 1.2 with no gm_version asset gives 1.2:3.3.0-0.
        headers.put("sdkVersion", getAppVersionName(activity) + ":3.3.0-"+getVersion());
        headers.put("deviceName", android.os.Build.MODEL);
        HttpFactory.getInstance().addHeaders(headers);
    }
    private String getVersion() {
        if(activity==null){
            return "0";
        }
        String veriosn = SuperUtil.readAssetsTxt(activity, "gm_version");
        // A missing or empty asset value, or the literal text false, gives 0.
        if(TextUtils.isEmpty(veriosn)||"false".equals(veriosn)){
            return "0";
        }
        return  veriosn;
    }
    public String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Returns an empty string if the version name is missing or empty, or if the package
            // lookup throws, in which case the exception is logged.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }
    @Override
    public void activity_destroy() {
        if (isInited() && isActivity_creat()) {
            gamehd.activity_destroy();
        }
    }

    @Override
    public void activity_newIntent(Intent intent) {
        if (isInited() && isActivity_creat()) {
            gamehd.activity_newIntent(intent);
        }

    }

    @Override
    public void activity_pause() {

        if (isInited() && isActivity_creat()) {
            gamehd.activity_pause();
        }
    }

    @Override
    public void activity_restart() {
        if (isInited() && isActivity_creat()) {
            gamehd.activity_restart();
        }

    }

    @Override
    public void activity_restore_instance_state(Bundle savedInstanceState) {
        if (isInited() && isActivity_creat()) {
            gamehd.activity_restore_instance_state(savedInstanceState);
        }
    }

    @Override
    public void activity_resume() {
        if (isInited() && isActivity_creat()) {
            gamehd.activity_resume();
        }
    }

    @Override
    public void activity_save_instance_state(Bundle outState) {
        if (isInited() && isActivity_creat()) {
            gamehd.activity_save_instance_state(outState);
        }
    }

    @Override
    public void activity_start() {
        if (isInited() && isActivity_creat()) {
            gamehd.activity_start();
        }
    }

    @Override
    public void activity_stop() {
        if (isInited() && isActivity_creat()) {
            gamehd.activity_stop();
        }
    }

    public String getThirdUid(){
       return gamehd.getThirdUid();
    }
    public String getThirdToken(){
       return gamehd.getThirdToken();
    }
    public String getThirdRegistType(){
       return gamehd.getThirdRegisterType();
    }
    private void sendCloseSocket() {
        Intent intent = new Intent();
        // Sent from the current activity, so nothing is broadcast before any activity has been
        // set.
        intent.setAction("str_commandId_game_logout");
        if (SuperHelper.activity != null) {
            SuperHelper.activity.sendBroadcast(intent);
        }

    }
    public boolean readDebugData(Activity activity) {
        // Reads debug.txt in the app's external files directory. A missing or empty file means
        // false; otherwise newlines are removed and the text is parsed, so a file holding true on
        // one line turns debug on.
        String debugPath= activity.getExternalFilesDir(null).getAbsolutePath() + "/debug.txt";
        String config = FileUtils.ReadTxtFile(debugPath);
        if (TextUtils.isEmpty(config)) {
            return false;
        }else {
           return Boolean.parseBoolean( config.replace("\n",""));
        }

    }
    private void addLifeCycleListener(final Activity activity){


        FragmentManager fragmentManager = activity.getFragmentManager();
        // Reuses a fragment already tagged LifeCycleFragment, so repeated calls do not attach a
        // second one.
        LifeCycleFragment2 lifeCycleFragment2 = (LifeCycleFragment2) fragmentManager.findFragmentByTag("LifeCycleFragment");
        if (lifeCycleFragment2==null) {
            lifeCycleFragment2 = new LifeCycleFragment2();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            fragmentManager.beginTransaction().add(lifeCycleFragment2, "LifeCycleFragment").commitAllowingStateLoss();
        }
        // The listener is set on new and reused fragments alike. Its callbacks go through the
        // static sdk field, so they reach the current singleton. Only create, start, resume,
        // pause, stop, destroy, configuration change and save-state are wired; results,
        // permissions, restart, restore and new intents are not covered here.
        lifeCycleFragment2.lifeCycleListener = new ActivityLifeCycleListener() {
            @Override
            public void onActivityCreated(Bundle savedInstanceState) {
                sdk.activity_creat(activity,savedInstanceState);
            }

            @Override
            public void onActivityPaused() {
                sdk.activity_pause();
            }

            @Override
            public void onActivityResumed() {
                sdk.activity_resume();
            }

            @Override
            public void onActivityDestroyed() {
                sdk.activity_destroy();
            }

            @Override
            public void onActivityStarted() {
                sdk.activity_start();
            }

            @Override
            public void onActivityStopped() {
                sdk.activity_stop();
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                sdk.activity_configurationChanged(newConfig);
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                 sdk.activity_save_instance_state(outState);
            }
        };

    }
}
