/*
 * Shows a full-screen dialog that hosts a store web page and links it with the game through a
 * JavaScript bridge registered as "superapi" and the page function CallbackFromAndroid. The
 * constructor builds and sizes the dialog, then calls initUI, which sets up the WebView and loads
 * the first address; show() later rebuilds the address, displays the dialog and, one second later,
 * queues a goto_index message. Requests from the page (user info, upload, back, recharge, pay)
 * become JSON payloads that are Base64-encoded and posted to mHandler, which passes them to
 * callJavascript. The fields murl, url, index and indexData are shared by the constructor, show()
 * and the bridge callbacks, and the "first_open_gm" preference is written by show() and read by
 * the handler.
 */
package com.sellalia.sellalia_real.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sellalia.sellalia_real.SuperKoreaNewWebJs;
import com.sellalia.sellalia_real.base.GMHelper;
import com.sellalia.sellalia_real.bean.BaseRequest;
import com.sellalia.sellalia_real.constant.Config;
import com.sellalia.sellalia_real.constant.FunctionType;
import com.sellalia.sellalia_real.constant.NewApi;
import com.sellalia.sellalia_real.util.FastClickUtil;
import com.sellalia.sellalia_real.util.LogUtil;
import com.sellalia.sellalia_real.util.MResource;
import com.sellalia.sellalia_real.util.PayUtils;
import com.sellalia.sellalia_real.util.adaptation.UIUtils;
import com.cyrozo.cyrozo_real.basics.base.JsonFactory;
import com.cyrozo.cyrozo_real.basics.utils.SpUtil;
import com.cyrozo.cyrozo_real.common.listen.PayListen;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;
import com.cyrozo.cyrozo_real.superutil.Constant;
import com.cyrozo.cyrozo_real.superutil.EncryptedDataHolder;
import com.cyrozo.cyrozo_real.superutil.SuperUtil;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a single Dialog and WebView for its whole life; show() reuses them, so the page, its
 * history and the registered bridge object carry over between openings.
 */
public class GMStoreDialog {

    /**
     * Value carried in Message.arg1, not in what; messages with this value are handed to the page
     * exactly once.
     */
    protected static final int EVENT_USER_INFO = 0;
    /**
     * Value carried in Message.arg1; such a message is handed to the page once, or twice when the
     * "first_open_gm" preference reads "0".
     */
    protected static final int EVENT_GOTO_INDEX = 2;
    private static final int FILECHOOSER_RESULTCODE = 101;
    private WebView sdk_fragment_message_webview;
    private ProgressBar progressBar;
    /**
     * The address actually loaded: murl as given, or murl plus a timestamp and orientation query
     * when the prop-url flag is "1".
     */
    private String url = "";
    /**
     * Base address, set by the constructor and replaced on every show().
     */
    private String murl = "";

    private View view;
    public Context context;
    private Activity activity;
    private Dialog  gmDialog;
    public View.OnClickListener callGameCallBack; // 游戏调用回调接口
    private static final String TAG = GMStoreDialog.class.getSimpleName();

    /**
     * Store page type, set from typeHead and then from each show() call.
     */
    private String index;
    /**
     * Value sent as "index" in the getSuperUserInfo envelope; starts as typeHead and is replaced
     * by whatever the page passes to onUploadUserInfo.
     */
    private String indexData;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object. Bridge
     * callbacks post here instead of touching the WebView directly, so every evaluateJavascript
     * call runs on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dispatch uses arg1 only; every obj reaching this switch is a Base64 string ready for
            // callJavascript.
            switch (msg.arg1) {
                case EVENT_USER_INFO:
                    callJavascript((String) msg.obj);
                    break;
                case EVENT_GOTO_INDEX:
                    // A missing preference counts as "0". Worked case: show() resets the flag to
                    // "0", the goto_index message arrives about 1000 ms later and is sent at once,
                    // and a copy is queued for 4000 ms later. When the copy arrives the flag is
                    // "1", so it is sent once and not queued again.
                    if (SpUtil.getString(activity,"first_open_gm","0").equals("0")) {
                        SpUtil.putString(activity,"first_open_gm","1");
                        // A new Message is built because the one being handled belongs to the
                        // dispatch in progress and cannot be queued again; only arg1 and obj are
                        // copied.
                        Message message = new Message();
                        message.arg1 = msg.arg1;
                        message.obj = msg.obj;
                        callJavascript((String) msg.obj);
                        mHandler.sendMessageDelayed(message,4000);
                    } else {
                        callJavascript((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The context must be an Activity, because it is cast below and a ClassCastException would be
     * thrown otherwise; typeHead seeds both index and indexData.
     */
    public GMStoreDialog(Context context, String typeHead,
                         View.OnClickListener callGameCallBack, String murl, FunctionType type) {
        // 初始化
        this.context = context;
        // Kept as a public field for callers.
        this.callGameCallBack = callGameCallBack;
        this.murl = murl;
        // 商城类型 商城首页或充值等等
        index = typeHead;
        activity = (Activity) context;
        // 创建 dialog
        gmDialog = new Dialog(context, MResource.getIdByName(context, "style",
                "sellalia_style_405"));
        // 获取屏幕的宽
        DisplayMetrics dm = new DisplayMetrics();
        // The display size in pixels becomes the window size, and setLayout below then sets both
        // dimensions to MATCH_PARENT.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 设置全屏
        gmDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The title feature was requested before setContentView below, as Window requires for
        // requestFeature.
        Window dialogWindow = gmDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
            dialogWindow.setAttributes(lp);
        }
        // 获取布局
        view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "layout",
                        "f_sellalia_layout_49"), null, false);
        UIUtils.getInstance(activity).register(view);
        gmDialog.setContentView(view);
        // A transparent window background lets the WebView's transparent background show what lies
        // under the dialog.
        gmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        gmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Runs after the view is inflated and set, because initUI looks up the WebView inside it;
        // the page starts loading before the dialog is ever shown.
        initUI();
        // Written after initUI, which does not read indexData, so the first upload reply carries
        // typeHead until the page calls onUploadUserInfo.
        indexData = typeHead;
        Log.i(TAG,"index:"+indexData);
        gmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }


    /**
     * Looks up the WebView in the inflated layout, installs the two client classes, enables
     * JavaScript and file access, sets wide viewport and overview mode, and fixes text zoom at 100
     * so system font scaling does not change the page.
     */
    private void initUI(){
        sdk_fragment_message_webview = view
                .findViewById(MResource.getIdByName(activity, "id",
                        "layout_res_cyrozo_id_19"));
        sdk_fragment_message_webview
                .setWebViewClient(new MyWebViewClient());
        sdk_fragment_message_webview.setBackgroundColor(Color.parseColor("#00000000"));
        sdk_fragment_message_webview
                .setWebChromeClient(new MyWebViewChromeClient());
        WebSettings settings = sdk_fragment_message_webview.getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setTextZoom(100);
        SuperKoreaNewWebJs superKoreaNewWebJs = new SuperKoreaNewWebJs(callback);
        // Field initializers run before the constructor body, so callback and mHandler already
        // exist when the bridge object is created here; page scripts reach it as superapi.
        sdk_fragment_message_webview.addJavascriptInterface(superKoreaNewWebJs,"superapi");
        // Nothing is inserted between murl and "t=", so murl must already end in "?" or "&".
        // Example: murl "base?" in portrait gives "base?t=1700000000000&ostype=2" and in landscape
        // ends in "&ostype=1"; the timestamp makes each built address different.
        if (SuperHelper.geApi().getIsPropUrl().equals("1")) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                url = murl + "t=" + System.currentTimeMillis() + "&ostype=2";
            } else {
                url = murl + "t=" + System.currentTimeMillis() + "&ostype=1";
            }
        } else {
            url = murl;
        }
        //加载web资源
        if (url != null && "" != url) {
            loadurl(sdk_fragment_message_webview,url);
        }
    }

    // 内部类
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Addresses that are not http or https, for example "tel:123", are swallowed by returning
         * true; http(s) addresses load in this same WebView. If the check throws, returning false
         * leaves the navigation to the WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            view.loadUrl(url);
            return true;
        }

        /**
         * SSL 出错时弹框询问，随后交由默认处理
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                       SslError error) {

            // Asks the user in an AlertDialog built on the WebView's context; the positive button
            // calls proceed on the handler and the negative button calls cancel.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage("SSL 认证失败?");
            builder.setPositiveButton("true", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton("false", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.create().show();
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Collects game, server, role, device and signature details into a BaseRequest and serializes
     * it to JSON. The JSON is passed through EncryptedDataHolder.encode and placed in an envelope
     * with action "getSuperUserInfo". parseInt throws NumberFormatException if the game or
     * platform id is not numeric.
     */
    private String getCallBackData() {
        // 用户token数据
        BaseRequest b = new BaseRequest();
        b.setGameId(Integer.parseInt(GMHelper.getInfo().getGame_id()));
        b.setPlatformId(Integer.parseInt(GMHelper.getInfo().getPlatform_id()));
        b.setServiceId(GMHelper.getInfo().getServer_id());
        b.setServiceName(GMHelper.getInfo().getServer_name());
        b.setUserId(GMHelper.getInfo().getSuper_user_id());
        b.setRoleIdPublish(GMHelper.getInfo().getRole_id()); // 平台分配的用户当前角色ID
        b.setRoleId(GMHelper.getInfo().getCp_role_id()); // cp分配的用于当前角色
        b.setRoleName(GMHelper.getInfo().getRole_name());
        b.setPackageName(activity.getPackageName());
        b.setDevicesInfo(SuperUtil.getUTDID(activity));
        b.setSdkVersion(GMHelper.geApi().getVersion());
        b.setDeviceName(android.os.Build.DEVICE);
        b.setOsType("1");
        b.setSystemVersion(Build.VERSION.RELEASE);
        b.setMD5(SuperUtil.getMD5Signature(activity));
        String action = JsonFactory.getInstance().toJson(b);
        LogUtil.w(Constant.tagWarn, "action:" + action);
        // 加密数据
        action = EncryptedDataHolder.getInstance(activity).encode(action);
        // The envelope is built by string joining; its keys are action, data (the encoded
        // request), gameId and index (the current indexData).
        String arg = "{\"action\":\"getSuperUserInfo\",\"data\":\""
                + action
                + "\",\"gameId\":\""+GMHelper.getInfo().getGame_id()+"\",\"index\":\""+ indexData +"\"}";
        // NO_WRAP Base64 yields a single line of letters, digits, "+", "/" and "=", which can sit
        // inside the single-quoted string built in callJavascript.
        arg = Base64.encodeToString(arg.getBytes(StandardCharsets.UTF_8),Base64.NO_WRAP);
        return arg;
    }

    // 调用网页中的 CallbackFromAndroid
    private void callJavascript(String data) {
        // Sends the payload as the one argument of the page's CallbackFromAndroid; any return
        // value from the page is ignored.
        LogUtil.w(Constant.tagWarn, "javascript:CallbackFromAndroid('" + data + "')");
        // Returns quietly when the WebView was not found in the layout.
        if (sdk_fragment_message_webview == null) {
            return;
        }
        sdk_fragment_message_webview.evaluateJavascript("javascript:CallbackFromAndroid('" + data + "')",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
    }

    /**
     * Receives the page's bridge calls through SuperKoreaNewWebJs; each method that answers the
     * page does so only by posting a Base64 message to mHandler.
     */
    SuperKoreaNewWebJs.OnSuperWebJsCallback callback = new SuperKoreaNewWebJs.OnSuperWebJsCallback() {
        @Override
        public void onGetUserInfo(String data) {
            JSONObject b = new JSONObject();
            try {
                b.put("action", "get_user_info");
                // The data must be JSON object text; otherwise the JSONException is caught and the
                // page gets no reply.
                b.put("user_info", new JSONObject(data));
                Message message = Message.obtain();
                message.obj =  Base64.encodeToString(b.toString().getBytes(StandardCharsets.UTF_8),Base64.NO_WRAP);
                message.arg1 = EVENT_USER_INFO;
                mHandler.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The page's data is stored first so that getCallBackData puts it into the envelope's
        // index field.
        @Override
        public void onUploadUserInfo(String data) {
            // 第一步上传数据
            indexData = data;
            Message message = Message.obtain();
            message.obj = getCallBackData();
            message.arg1 = EVENT_USER_INFO;
            mHandler.sendMessage(message);
        }

        @Override
        public void onBack() {
            Log.i(TAG, "消失");
            // The work is posted to the WebView's own queue. With history the page goes back and
            // reloads, without history it only reloads; in both cases the dialog is dismissed and
            // the store-open flag is cleared.
            sdk_fragment_message_webview.post(new Runnable() {
                @Override
                public void run() {
                    // 刷新watv
                    if (sdk_fragment_message_webview.canGoBack()) {
                        sdk_fragment_message_webview.goBack();
                        sdk_fragment_message_webview.reload();
                        // 消失dialog
                        gmDialog.dismiss();
                        gmDialog.cancel();
                        Config.getInstance().setGmStoreOpen(false);
                    } else {
                        sdk_fragment_message_webview.reload();
                        gmDialog.dismiss();
                        gmDialog.cancel();
                        Config.getInstance().setGmStoreOpen(false);
                    }
                }
            });
        }

        @Override
        public void openGMRecharge() {
            // Opens the recharge page outside the app with a token made by encoding "userid_"
            // followed by the user id; openBrowser throws if no activity handles the address.
            openBrowser(activity, SuperHelper.geApi().getNewApi2() + "?token=" + EncryptedDataHolder.getInstance(activity).encode("userid_" + GMHelper.getInfo().getSuper_user_id()));
        }

        @Override
        public void onPayAction(String goodId, String menuId, String goodName,
                                String remark, String price, String payState) {
            // payState is stored before the order request so that it is already set when PayUtils
            // runs.
            SuperHelper.geApi().setPayState(payState);
            // menuId values "25", "7" and "2" use reqOrder2, and every other value uses reqOrder;
            // a null menuId throws here, and a non-numeric one throws in parseInt.
            if (menuId.equals("25") || menuId.equals("7") || menuId.equals("2")) {
                PayUtils.reqOrder2(activity, goodId, Integer.parseInt(menuId),SuperHelper.geApi().getPropApi() +  NewApi.ORDER_INDEX, remark, goodName, price, payState, new PayListen() {
                    @Override
                    public void pay_success(String data) {
                        JSONObject b = new JSONObject();
                        try {
                            b.put("action", "pay_success");
                            // Here the result is placed as a plain string, whereas the order
                            // started from show() parses it as a JSON object.
                            b.put("data", data);
                            Message message = Message.obtain();
                            message.obj = Base64.encodeToString(b.toString().getBytes(StandardCharsets.UTF_8),Base64.NO_WRAP);
                            message.arg1 = EVENT_USER_INFO;
                            mHandler.sendMessage(message);
                            Log.e("zc", "支付上报成功33" + message + data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("zc", "支付上报成功" + data);
                    }

                    @Override
                    public void pay_defeat(String data) {
                        // Clearing the fast-click timestamp lets the user try again at once after
                        // a failure; both failure callbacks do this.
                        FastClickUtil.clearLastTime();
                        JSONObject b = new JSONObject();
                        try {
                            Log.e("zc", "支付上报失败2"+data);
                            // pay_defeat and defeat both tell the page "pay_fail" with the raw
                            // data.
                            b.put("action", "pay_fail");
                            b.put("data", data);
                            Message message = Message.obtain();
                            message.obj = Base64.encodeToString(b.toString().getBytes(StandardCharsets.UTF_8),Base64.NO_WRAP);
                            message.arg1 = EVENT_USER_INFO;
                            mHandler.sendMessage(message);
                            Log.e("zc", "支付上报失败2" + message + data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("zc", "支付上报失败" + data);
                    }

                    @Override
                    public void defeat(String data) {
                        JSONObject b = new JSONObject();
                        try {
                            b.put("action", "pay_fail");
                            b.put("data", data);
                            Message message = Message.obtain();
                            message.obj = Base64.encodeToString(b.toString().getBytes(StandardCharsets.UTF_8),Base64.NO_WRAP);
                            message.arg1 = EVENT_USER_INFO;
                            mHandler.sendMessage(message);
                            Log.e("zc", "支付上报失败5" + message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        FastClickUtil.clearLastTime();
                        Log.e("zc", "支付上报失败" + data);
                    }
                });
            } else {
                // Same reply handling as the reqOrder2 branch: success sends "pay_success", and
                // either failure sends "pay_fail" and clears the fast-click time.
                PayUtils.reqOrder(activity, goodId, Integer.parseInt(menuId),SuperHelper.geApi().getPropApi() +  NewApi.ORDER_INDEX, remark, goodName, price, payState, new PayListen() {
                    @Override
                    public void pay_success(String data) {
                        JSONObject b = new JSONObject();
                        try {
                            b.put("action", "pay_success");
                            b.put("data", data);
                            Message message = Message.obtain();
                            message.obj = Base64.encodeToString(b.toString().getBytes(StandardCharsets.UTF_8),Base64.NO_WRAP);
                            message.arg1 = EVENT_USER_INFO;
                            mHandler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("zc", "支付上报成功" + data);
                    }

                    @Override
                    public void pay_defeat(String data) {
                        FastClickUtil.clearLastTime();
                        JSONObject b = new JSONObject();
                        try {
                            Log.e("zc", "支付上报失败6");
                            b.put("action", "pay_fail");
                            b.put("data", data);
                            Message message = Message.obtain();
                            message.obj = Base64.encodeToString(b.toString().getBytes(StandardCharsets.UTF_8),Base64.NO_WRAP);
                            message.arg1 = EVENT_USER_INFO;
                            mHandler.sendMessage(message);
                            Log.e("zc", "支付上报失败7" + message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("zc", "支付上报失败" + data);
                    }

                    @Override
                    public void defeat(String data) {
                        JSONObject b = new JSONObject();
                        try {
                            b.put("action", "pay_fail");
                            b.put("data", data);
                            Message message = Message.obtain();
                            message.obj = Base64.encodeToString(b.toString().getBytes(StandardCharsets.UTF_8),Base64.NO_WRAP);
                            message.arg1 = EVENT_USER_INFO;
                            mHandler.sendMessage(message);
                            Log.e("zc", "支付上报失败8" + message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        FastClickUtil.clearLastTime();
                        Log.e("zc", "支付上报失败" + data);
                    }
                });
            }
        }
    };

    // 跳转到浏览器
    public void openBrowser(Context context, String url) {
        // Hands the address to any activity that handles ACTION_VIEW; startActivity throws
        // ActivityNotFoundException when there is none.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    private class MyWebViewChromeClient extends WebChromeClient {

        // 设置网页加载的进度条
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress is shown only when a ProgressBar has been assigned.
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }

        // 上传文件
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this client handles the file request; only a
            // log line is written.
            Log.e(TAG, "打开系统图库");
            return true;
        }

        public void openFileChooser(ValueCallback valueCallback) {
        }

    }

    // 加载url地址
    public void loadurl(WebView view, String url) {
        // Loads first and then logs the full address, timestamp included.
        view.loadUrl(url);
        Log.e(TAG, "loadUrl:" + url);
    }

    // 返回真假
    public boolean isShow() {
        // Reflects the Dialog's own state, not the store-open flag in Config.
        return gmDialog.isShowing();
    }

    // 显示
    public void show(String index, String newmurl, String pageParams) {
        // Rebuilds url from the new base by the same rule as initUI, so every show() gives a fresh
        // timestamp and the current orientation.
        murl = newmurl;
        if (SuperHelper.geApi().getIsPropUrl().equals("1")) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                url = murl + "t=" + System.currentTimeMillis() + "&ostype=2";
            } else {
                url = murl + "t=" + System.currentTimeMillis() + "&ostype=1";
            }
        } else {
            url = murl;
        }
        if (url != null && "" != url) {
            loadurl(sdk_fragment_message_webview,url);
        }
        // 判断dialog状态
        if (!gmDialog.isShowing()) {
            // The store-open flag is set only when the dialog was hidden; repeated calls while it
            // is showing just reload the page.
            gmDialog.show();
            Config.getInstance().setGmStoreOpen(true);
        }
        // 代入首页类型
        this.index = index;
        // 传入js的时间
        mHandler.postDelayed(new Runnable() {
            // Runs 1000 ms after show() queues it. It uses the index and pageParams passed to this
            // call, not the field, so a later show() does not alter a pending run.
            @Override
            public void run() {
                JSONObject b = new JSONObject();
                JSONObject params = new JSONObject();
                try {
                    b.put("action", "goto_index");
                    b.put("data", index);
                    // Chooses params.type: index "9" gives "2", a null or empty pageParams gives
                    // "1", index "25" starts an order and leaves params empty, and any other index
                    // copies pageParams. Example: index "3" with pageParams "abc" gives params
                    // {"type":"abc"}, sent as "eyJ0eXBlIjoiYWJjIn0=".
                    if (index.equals("9")) {
                        params.put("type", "2");
                    } else if (pageParams == null) {
                        params.put("type", "1");
                    } else if (pageParams.length() <= 0) {
                        params.put("type", "1");
                    } else {
                        if (index.equals("25")) {
                            JSONObject data = null;
                            try {
                                // A pageParams that is not a JSON object is rethrown unchecked,
                                // which ends the run before any goto_index message is sent.
                                data = new JSONObject(pageParams);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            // Keys read are goodId, menuId, goodName, remark, money (used as
                            // price) and payState; a missing key gives "", so a missing menuId
                            // makes parseInt throw.
                            String goodId = data.optString("goodId");
                            String menuId = data.optString("menuId");
                            String goodName = data.optString("goodName");
                            String remark = data.optString("remark");
                            String price = data.optString("money");
                            String payState = data.optString("payState");
                            Log.i("ces","" + goodId);
                            SuperHelper.geApi().setPayState(payState);
                            // This path always uses reqOrder2, whatever menuId the parameters
                            // hold.
                            PayUtils.reqOrder2(activity, goodId, Integer.parseInt(menuId),SuperHelper.geApi().getPropApi() + NewApi.ORDER_INDEX , remark, goodName, price, payState, new PayListen() {
                                @Override
                                public void pay_success(String data) {
                                    JSONObject b2 = new JSONObject();
                                    try {
                                        b2.put("action", "pay_success");
                                        // The success data must be JSON object text here;
                                        // otherwise the exception is caught and the page gets no
                                        // success message.
                                        b2.put("data", new JSONObject(data));
                                        Message message = Message.obtain();
                                        message.obj = Base64.encodeToString(b2.toString().getBytes(StandardCharsets.UTF_8),Base64.NO_WRAP);
                                        message.arg1 = EVENT_USER_INFO;
                                        mHandler.sendMessage(message);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Log.e("zc", "支付上报成功" + data);
                                }

                                @Override
                                public void pay_defeat(String data) {
                                    FastClickUtil.clearLastTime();
                                    JSONObject b2 = new JSONObject();
                                    try {
                                        b2.put("action", "pay_fail");
                                        b2.put("data", data);
                                        Message message = Message.obtain();
                                        message.obj = Base64.encodeToString(b2.toString().getBytes(StandardCharsets.UTF_8),Base64.NO_WRAP);
                                        message.arg1 = EVENT_USER_INFO;
                                        mHandler.sendMessage(message);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Log.e("zc", "支付上报失败" + data);
                                }

                                @Override
                                public void defeat(String data) {

                                    JSONObject b2 = new JSONObject();
                                    try {
                                        b2.put("action", "pay_fail");
                                        b2.put("data", data);
                                        Message message = Message.obtain();
                                        message.obj = Base64.encodeToString(b2.toString().getBytes(StandardCharsets.UTF_8),Base64.NO_WRAP);
                                        message.arg1 = EVENT_USER_INFO;
                                        mHandler.sendMessage(message);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    FastClickUtil.clearLastTime();
                                    Log.e("zc", "支付上报失败" + data);
                                }
                            });
                        } else {
                            params.put("type", pageParams);
                        }
                    }
                    // params is Base64-encoded on its own and then encoded again inside the outer
                    // Base64 payload.
                    b.put("params", Base64.encodeToString(params.toString().getBytes(StandardCharsets.UTF_8),Base64.NO_WRAP));
                    Message message = Message.obtain();
                    // js
                    SpUtil.putString(activity,"first_open_gm","0");
                    message.obj = Base64.encodeToString(b.toString().getBytes(StandardCharsets.UTF_8),Base64.NO_WRAP);
                    // Routed through the EVENT_GOTO_INDEX branch, the only one that repeats a
                    // message.
                    message.arg1 = EVENT_GOTO_INDEX;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "跳转:" + b.toString());
            }
        },1000);
    }
}
