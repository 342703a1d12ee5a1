/*
 * Hosts a full-screen WebView game page and bridges it to the SuperHelper and GMHelper APIs.
 * onCreate sets up the window and helpers and registers a logout listener, then initView builds
 * the shared static WebView, loads the home URL and installs its clients. When a qualifying page
 * finishes loading, a login runs and its token is handed back to the page through onAppLoginSucc.
 * The page sends commands as navigations to URLs containing lgame, and parseMethodForUrl
 * dispatches them to payment, role reporting, link, clipboard, store and exit actions. The flags
 * isLogins, isLogin and isBack are shared between these callbacks to order login, logout and Back
 * handling, and each lifecycle callback is passed on to SuperHelper.
 */
package com.renlaren.cjsgkaudwjs;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.sellalia.sellalia_real.base.GMHelper;
import com.sellalia.sellalia_real.base.IGmTopupListen;
import com.sellalia.sellalia_real.constant.FunctionType;
import com.cyrozo.cyrozo_real.common.bean.GameInfor;
import com.cyrozo.cyrozo_real.common.bean.SupersdkPay;
import com.cyrozo.cyrozo_real.common.listen.GameInforListen;
import com.cyrozo.cyrozo_real.common.listen.LoginListen;
import com.cyrozo.cyrozo_real.common.listen.LogoutGameListen;
import com.cyrozo.cyrozo_real.common.listen.LogoutListen;
import com.cyrozo.cyrozo_real.common.listen.PayListen;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GamesMainActivity extends Activity {

    /**
     * Static, so one WebView outlives an activity instance until onDestroy destroys it and sets it
     * to null; initView creates a new one only when this is null.
     */
    public static WebView mWebView;
    /**
     * Set when onPageFinished starts a login, and cleared either by that login's success or by the
     * first logout callback that arrives meanwhile, which is then swallowed.
     */
    private boolean isLogins = false;
    /**
     * Stops onBackPressed from asking the page a second time before the page answers through the
     * isBackPressed command, which sets this back to true.
     */
    private boolean isBack = true;
    /**
     * Becomes true after the first successful login and is never reset in this class; until then
     * Back presses do nothing.
     */
    private boolean isLogin = false;
    /**
     * Working copy of the persisted isLogin counter; it is reread from AppSharePreferenceMgr
     * before each use rather than trusted between calls.
     */
    private int count;
    /**
     * These role fields are filled only by the submitAccount command and are then copied into the
     * reported GameInfor.
     */
    private String mServer_id;//服务器id,服务器的唯一标识
    private String mServer_name;//服务器名称
    private String mRole_id;//角色ID,用户角色的唯一标识
    private String mRole_name;//角色名称
    private String mRole_level;//角色等级
    /**
     * Home page; a timestamp is appended after the trailing v= on every load, and its host is what
     * isFromHomePage compares against.
     */
    private static final String mHomeUrl = "https://qzsgcdn.gamesurprises.com/qzsg/index.html?_channel=qipa2&v=";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView below, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemBar();
        // SuperHelper receives the creation event before GMHelper is initialised and before the
        // layout and WebView exist.
        SuperHelper.geApi().activity_creat(this, savedInstanceState);
        // GMHelper is initialised here, ahead of the openGMStore calls that page commands make
        // later.
        GMHelper.init(this);
        setContentView(R.layout.activity_main);
        GamesAndroidBug5497Workaround.assistActivity(this);
        initKey();
        // Registered before initView, so a logout requested there already has a listener in place.
        SuperHelper.geApi().register_logoutListen(new LogoutListen() {
            @Override
            public void logout_success(String msg) {

                //登录过程中收到的注销回调直接忽略,不重新加载页面
                if (isLogins) {
                    isLogins = false;
                    return;
                }
                // A successful logout outside a login reloads the home page with a new timestamp,
                // and that reload starts a fresh login in onPageFinished.
                mWebView.loadUrl(mHomeUrl + System.currentTimeMillis());
            }

            @Override
            public void defeat(String errormsg) {

            }

            @Override
            public void logout_defeat(String errormsg) {

            }
        });
        // The WebView is built only after the logout listener is registered; initData has no body.
        initView();
        initData();
    }

    private void hideSystemBar() {
        // Sticky immersive mode hides the status and navigation bars and lets them reappear only
        // briefly after a swipe; LAYOUT_HIDE_NAVIGATION lays content out as if the navigation bar
        // were absent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }


    protected void initView() {
        try {
            // Reuses the static WebView if an earlier instance left one alive.
            if (mWebView == null) {
                mWebView = new WebView(this);
            }
            FrameLayout mWebFrameLayout = findViewById(R.id.fl_content);
            // Removing first means the view is not added twice when it is already a child of this
            // frame; any exception while attaching is only printed.
            mWebFrameLayout.removeView(mWebView);
            mWebFrameLayout.addView(mWebView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A stored count of 1 or more means a login succeeded in an earlier run, so that session
        // is logged out and the counter is zeroed before the page loads and triggers a new login.
        count = (int) AppSharePreferenceMgr.get(GamesMainActivity.this, "isLogin", 0);
        if (count >= 1) {
            SuperHelper.geApi().logout();
            AppSharePreferenceMgr.put(GamesMainActivity.this, "isLogin", 0);
        }
        // With System.currentTimeMillis() appended, e.g. ...&v=12345 then ...&v=12390, no two
        // loads request the same URL.
        mWebView.loadUrl(mHomeUrl + System.currentTimeMillis());
        //设置webview背景透明
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        // Zoom is enabled, but its on-screen controls are hidden further down; the wide viewport
        // makes the page's own viewport meta tag apply.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        // With multiple windows off, window.open and target=_blank navigations load into this same
        // WebView instead of creating a new one.
        webSettings.setSupportMultipleWindows(false);
        // JavaScript and DOM storage are needed for the page's onAppLoginSucc and isBackPressed
        // calls; pages loaded from file URLs may not read other files or other origins.
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        // setSafeBrowsingEnabled exists only from API 26 (O), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(false);
        }
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        //其他细节操作
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setDatabaseEnabled(true); //开启数据库存储
        webSettings.setGeolocationEnabled(true); //开启定位
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Database and geolocation stores go in app-private directories created by getDir.
        webSettings.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        CookieSyncManager.createInstance(this);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("QZSG", "shouldOverrideUrlLoading:" + url);
                if (url.contains("lgame")) {
                    if (isFromHomePage(view)) {
                        parseMethodForUrl(url);
                    }
                    return false;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The same lgame rule applies in the request-based callback; other URLs go to the
                // default handling, which returns false and lets this WebView load them.
                if (String.valueOf(request.getUrl()).contains("lgame")) {
                    if (isFromHomePage(view)) {
                        parseMethodForUrl(String.valueOf(request.getUrl()));
                    }
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //在WebView完全显示之后再去调用登录接口
                Log.e("qzsg", "url.indexOf(\"#\")" + url.indexOf("#") + "url ：");
                // Login starts only for a URL with no fragment that contains channel=qipa, which
                // the home URL's _channel=qipa2 satisfies; e.g. the home URL with &v=123
                // qualifies, while the same URL ending in #x does not. isLogins is set before the
                // call, so a logout arriving mid-login does not reload the page.
                if (url.indexOf("#") == -1 && url.contains("channel=qipa")) {
                    isLogins = true;
                    SuperHelper.geApi().login(new LoginListen() {
                        @Override
                        public void login_success(String loginb) {
                            Log.e("登录成功", "login_success");
                            try {
                                // The counter is reread and incremented, so each success in a run
                                // adds 1; on the next start, initView logs out any nonzero count.
                                count = (int) AppSharePreferenceMgr.get(GamesMainActivity.this, "isLogin", 0);
                                count += 1;
                                AppSharePreferenceMgr.put(GamesMainActivity.this, "isLogin", count);
                                // getString and getInt throw JSONException if super_user_id,
                                // token, birthday or auth is missing. That is caught below and
                                // leaves isLogin and isLogins unchanged, but the counter has
                                // already been incremented.
                                JSONObject object = new JSONObject(loginb);
                                String userId = object.getString("super_user_id");
                                String Token = object.getString("token");
                                String birthDay = object.getString("birthday");
                                int auth = object.getInt("auth");
                                Log.e("QZSG", userId + "===birthday:" + birthDay + "===auth:" + auth);
                                // Token and user id reach the page's onAppLoginSucc as
                                // single-quoted string literals, e.g. onAppLoginSucc('t1','42').
                                String javascript = "javascript:onAppLoginSucc('" + Token + "','" + userId + "')";
                                mWebView.loadUrl(javascript);
                                isLogin = true;
                                isLogins = false;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void defeat(String fail) {
                            Log.e("登录失败", fail);
                        }

                        @Override
                        public void login_defeat(String fail) {

                            Log.e("登录失败", fail);
                        }
                    });
                }
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Returning false leaves alert dialogs to the WebView's default handling.
                return false;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only logs at 100 percent; the login is driven by onPageFinished instead.
                if (newProgress == 100) {
                    Log.e("QZSG", "onProgressChanged 加载完成");
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    protected void initData() {
    }

    /**
     * Compares only hosts, case-insensitively, so any path or scheme on the home host passes; a
     * null current URL or one without a host fails.
     */
    private boolean isFromHomePage(WebView view) {
        String current = view.getUrl();
        if (current == null) {
            return false;
        }
        String host = Uri.parse(current).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(mHomeUrl).getHost());
    }

    /**
     * Reads the app label's resource id from PackageInfo and resolves it; any failure, such as a
     * labelRes of 0 when the label is not a resource, is printed and yields null.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the framework first and then to the SuperHelper hook; most
        // lifecycle overrides below follow the same super-then-hook order.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SuperHelper.geApi().activity_RequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved state is handed to the SuperHelper hook alone.
        SuperHelper.geApi().activity_save_instance_state(outState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SuperHelper.geApi().activity_restore_instance_state(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SuperHelper.geApi().activity_Result(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SuperHelper.geApi().activity_newIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies full-screen flags on every configuration change, adding LAYOUT_STABLE and
        // IMMERSIVE to the set that hideSystemBar uses.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        SuperHelper.geApi().activity_configurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SuperHelper.geApi().activity_start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("webview", "onResume");
        SuperHelper.geApi().activity_resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("webview", "onPause");
        SuperHelper.geApi().activity_pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("webview", "onStop");
        SuperHelper.geApi().activity_stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared WebView is destroyed and cleared so that the next onCreate builds a new one
        // in initView.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        // SuperHelper is told about destruction after the WebView is gone.
        SuperHelper.geApi().activity_destroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SuperHelper.geApi().activity_restart();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * super is never called, so Back never finishes the activity on its own. Only after a login,
     * and only once until the page answers, is the page's isBackPressed() run; the page replies
     * through the isBackPressed command, which enables this again.
     */
    @Override
    public void onBackPressed() {
        //就是退出游戏的点击事件
        if (isBack && isLogin) {
            mWebView.loadUrl("javascript:isBackPressed()");
            isBack = false;
        }
    }

    private void parseMethodForUrl(String url) {
        int start = url.indexOf("://") + 3;
        int end = url.indexOf("?");
        final String method = url.substring(start, end);
        //支付
        if (method.equals("payment")) {
            String extraDataJson = null;
            String paramsString = url.substring(end + 1);
            try {
                // The parameters are a URL-encoded JSON object; an empty decoded string stops the
                // command here.
                extraDataJson = URLDecoder.decode(paramsString, "utf-8");
                if (TextUtils.isEmpty(extraDataJson)) {
                    return;
                }
                Log.e("QZSG", "payment:" + extraDataJson);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            final String finalPayInfoJson = extraDataJson;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // optString yields an empty string for absent keys, so a missing amount
                        // makes Float.parseFloat throw. That, like malformed JSON, lands in the
                        // catch and is logged, and no pay call is made.
                        JSONObject jsonObject = new JSONObject(finalPayInfoJson);
                        String money = jsonObject.optString("amount");
                        String remark = jsonObject.optString("remark");
                        String service_id = jsonObject.optString("service_id");
                        String service_name = jsonObject.optString("service_name");
                        String role_id = jsonObject.optString("role_id");
                        String role_name = jsonObject.optString("role_name");
                        String role_level = jsonObject.optString("role_level");
                        String good_id = jsonObject.optString("good_id");
                        String good_name = jsonObject.optString("good_name");
                        String game_order_sn = jsonObject.optString("game_order_sn");
                        SupersdkPay supersdkPayData = new SupersdkPay();
                        //这里注意，count设置为1
                        supersdkPayData.setCount(1);
                        supersdkPayData.setGame_order_sn(game_order_sn);
                        supersdkPayData.setGood_id(good_id);
                        supersdkPayData.setGood_name(good_name);
                        supersdkPayData.setMoney(Float.parseFloat(money));
                        // The pay time is the current epoch milliseconds as text.
                        supersdkPayData.setPay_time(System.currentTimeMillis() + "");
                        supersdkPayData.setRemark(remark);
                        supersdkPayData.setRole_id(role_id);
                        supersdkPayData.setRole_name(role_name);
                        supersdkPayData.setRole_level(role_level);
                        supersdkPayData.setService_id(service_id);
                        supersdkPayData.setService_name(service_name);
                        // Outcomes are only logged; nothing is sent back to the page.
                        SuperHelper.geApi().pay(supersdkPayData, new PayListen() {
                            @Override
                            public void defeat(String msg) {
                                Log.e("zkf", "支付上报失败" + msg);
                            }

                            @Override
                            public void pay_success(String msg) {
                                Log.e("zkf", "支付上报成功" + msg);
                            }

                            @Override
                            public void pay_defeat(String msg) {
                                Log.e("zkf", "支付上报失败" + msg);
                            }
                        });
                    } catch (Exception e) {
                        Log.e("QZSG", "游戏支付异常" + e.getMessage());
                    }
                }
            });
        }
        //上报角色数据
        else if (method.equals("submitAccount")) {
            String extraDataJson = null;
            String paramsString = url.substring(end + 1);

            try {
                extraDataJson = URLDecoder.decode(paramsString, "utf-8");
                if (TextUtils.isEmpty(extraDataJson)) {
                    return;
                }
                Log.e("QZSG", "submitAccount:" + extraDataJson);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            final String finalextraDataJson = extraDataJson;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(finalextraDataJson);
                        // The role fields are stored before the type check, so even a type 3
                        // message updates them. Type 3 then returns without reporting, 1 reports
                        // createrole, 2 reports levelup, and any other value, including the
                        // default 0, is reported with no role type set.
                        int type = jsonObject.optInt("type", 0);

                        mServer_id = jsonObject.optString("service_id");
                        mServer_name = jsonObject.optString("service_name");
                        mRole_id = jsonObject.optString("role_id", "");
                        mRole_name = jsonObject.optString("role_name", "");
                        // Defaults are role_level 0 and money 0; role_id, role_name and experience
                        // default to empty strings, and optString gives the service fields empty
                        // strings too.
                        mRole_level = jsonObject.optString("role_level", "0");
                        final String money = jsonObject.optString("money", "0");
                        final String experience = jsonObject.optString("experience", "");
                        GameInfor gameInfoData = new GameInfor();
                        if (type == 3) {
                            return;
                        }
                        else if (type == 3) {
                            gameInfoData.setRole_type("enterserver");
                        }
                        //1为游戏的角色创建
                        else if (type == 1) {
                            gameInfoData.setRole_type("createrole");
                        }
                        //2为游戏的角色升级
                        else if (type == 2) {
                            gameInfoData.setRole_type("levelup");
                        }
                        gameInfoData.setService_name(mServer_name);
                        gameInfoData.setService_id(mServer_id);
                        //角色id
                        gameInfoData.setRole_id(mRole_id);
                        //角色昵称
                        gameInfoData.setRole_name(mRole_name);
                        gameInfoData.setRole_level(mRole_level);

                        gameInfoData.setDescribe("");
                        gameInfoData.setMoney(money);//金额
                        gameInfoData.setExperience(experience);//经验
                        gameInfoData.setVip("1");//vip等级
                        gameInfoData.setPartyName("");//公会名称
                        gameInfoData.setRole_time(System.currentTimeMillis() + "");//角色的创建或者升级时间
                        // Outcomes are only logged; the page receives no reply.
                        SuperHelper.geApi().setData(gameInfoData, new GameInforListen() {
                            @Override
                            public void defeat(String msg) {
                                Log.e("zkf", "角色上报失败" + msg);
                            }

                            @Override
                            public void game_info_success(String msg) {
                                Log.e("zkf", "角色上报成功" + msg);
                            }

                            @Override
                            public void game_info_defeat(String msg) {
                                Log.e("zkf", "角色上报失败" + msg);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        //删除账号
        else if (method.equals("delAccount")) {

        }
        //邀请好友
        else if (method.equals("invitation")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        //打开链接
        else if (method.equals("openUrl")) {
            // The text after ? is used undecoded as the URI, so openUrl?<address> hands that
            // address to whatever activity handles ACTION_VIEW for it.
            final String paramsString = url.substring(end + 1);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(paramsString);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });
        }
        //复制代码
        else if (method.equals("copyCode")) {
            // Copies the raw, undecoded parameter text, so percent escapes reach the clipboard
            // unchanged.
            final String paramsString = url.substring(end + 1);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("text", paramsString);
                    cm.setPrimaryClip(mClipData);
                }
            });
        }
        //打开商店
        else if (method.equals("openStore")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        //是否点击返回键
        else if (method.equals("isBackPressed")) {
            // The parameter must be an integer, otherwise Integer.parseInt throws
            // NumberFormatException. isBack is reset for any value so the next Back press asks the
            // page again; only 0 calls SuperHelper's EndGame, whose confirm finishes the activity
            // and ends the process with System.exit(0).
            final String paramsString = url.substring(end + 1);
            int backFlag = Integer.parseInt(paramsString);
            isBack = true;
            if (backFlag == 0) {
                SuperHelper.geApi().EndGame(new LogoutGameListen() {
                    @Override
                    public void confirm() {
                        //自己的游戏退出程序
                        System.out.println("我是游戏退出方法");
                        GamesMainActivity.this.finish();
                        System.exit(0);
                    }

                    @Override
                    public void cancel() {
                        //自己的游戏取消程序
                        System.out.println("我是游戏取消方法");
                    }
                });
            }
        }
        //打开GM商店
        else if (method.equals("openGmStore")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The GM store and super-discount views get a listener whose top-up click does
                    // nothing; the resource store gets null.
                    GMHelper.geApi().openGMStore(FunctionType.GMStore, GamesMainActivity.this, new IGmTopupListen() {
                        @Override
                        public void onTopupClick() {

                        }
                    });
                }
            });
        }
        //打开GM资源站
        else if (method.equals("openGmResource")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GMHelper.geApi().openGMStore(FunctionType.ResourcesStore, GamesMainActivity.this, null);
                }
            });
        }
        //打开GM超值站
        else if (method.equals("openSuperDiscount")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GMHelper.geApi().openGMStore(FunctionType.SuperDiscount, GamesMainActivity.this, new IGmTopupListen() {
                        @Override
                        public void onTopupClick() {

                        }
                    });
                }
            });
        }
        //上报CDN资源
        else if (method.equals("reportCdnResources")) {

        }

    }

    /**
     * Asset names that interceptRequest compares with request paths, each written without the
     * leading slash.
     */
    private List<String> mKeyList = new ArrayList<>();

    public void initKey() {

    }

    /**
     * Returns an asset-backed response when the request path equals / plus a listed name; e.g. the
     * name js/main.js matches the path /js/main.js and opens that asset. Otherwise, or when
     * opening the asset fails, it returns null.
     */
    private WebResourceResponse interceptRequest(Uri requestUrl) {
        for (int i = 0; i < mKeyList.size(); i++) {
            String path = requestUrl.getPath();
            String key = "/" + mKeyList.get(i);
            if (key.equals(path)) {
                try {
                    String mimeType;
                    // Known extensions are typed directly, checked in this order with contains on
                    // the path. Anything else goes to NewMimeTypeMapUtils, and a null or empty
                    // type returns nothing.
                    if (requestUrl.getPath().contains(".js")) {
                        mimeType = "application/javascript";

                    } else if (requestUrl.getPath().contains(".jpg")) {
                        mimeType = "image/jpeg";

                    } else if (requestUrl.getPath().contains(".png")) {
                        mimeType = "image/png";

                    } else if (requestUrl.getPath().contains(".json")) {
                        mimeType = "application/json";

                    } else if (requestUrl.getPath().contains(".fnt")) {
                        mimeType = "application/octet-stream";

                    } else if (requestUrl.getPath().contains(".mp3")) {
                        mimeType = "audio/mpeg";

                    } else {
                        mimeType = NewMimeTypeMapUtils.getMimeTypeFromUrl(requestUrl.toString());
                    }

                    if (!TextUtils.isEmpty(mimeType)) {
                        Map<String, String> mHeaders = new HashMap<>();
                        mHeaders.put("Access-Control-Allow-Origin", "*");
                        mHeaders.put("Access-Control-Allow-Headers", "Content-Type");
                        Log.e("Harvey-----", mimeType + "=====" + mKeyList.get(i));
                        return new WebResourceResponse(mimeType, "UTF-8", getAssets().open(mKeyList.get(i)));
                    }

                } catch (FileNotFoundException e) {

                    e.printStackTrace();

                } catch (IOException e) {

                    e.printStackTrace();

                }
            }
        }
        return null;
    }
}
