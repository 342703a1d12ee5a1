/*
 * Shows a payment web page in a borderless, non-cancelable dialog sized to the screen, and
 * connects that page to native code. The page calls a SuperKoreaPayWebJs object registered as
 * "sdkpayapi", whose callback does one of four things: it reports the result to the
 * PayInterfaceStatus, opens a browser, broadcasts a welfare request, or builds a Base64 payload
 * that mHandler sends back into the page through CallbackFromAndroid. The loading image animates
 * on progress updates and is hidden when a page finishes. setPayInterfaceStatus must be called
 * before any result can arrive, because those paths call mPayInterfaceStatus without a null check.
 * Dialog has no destroy callback of its own, so the owner must call onDestroy.
 */
package com.cyrozo.cyrozo_real.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrozo.cyrozo_real.R;
import com.cyrozo.cyrozo_real.common.bean.SupersdkPay;
import com.cyrozo.cyrozo_real.common.listen.PopIndexListen;
import com.cyrozo.cyrozo_real.superutil.Constant;
import com.cyrozo.cyrozo_real.superutil.CornersWebView;
import com.cyrozo.cyrozo_real.superutil.EncryptedDataHolder;
import com.cyrozo.cyrozo_real.superutil.SuperUtil;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPayH5Dialog extends Dialog {
    private Context mContext;
    private CornersWebView webView;
    private ImageView backButton;
    private ImageView imageView;
    private TextView progressText;
    /**
     * Page loaded in onCreate; its host also decides which links stay inside the WebView.
     */
    private String url;
    /**
     * Stays null until setPayInterfaceStatus is called; receives payFail or paySuccess.
     */
    private PayInterfaceStatus mPayInterfaceStatus;

    /**
     * Taken from imageView's background in onCreate; h5shows starts it and h5dismiss stops it.
     */
    private AnimationDrawable animationDrawable;
    /**
     * getCallBackData reads the goods id, name, count and money from this object, so it must be
     * non-null when the page asks for payment info.
     */
    private SupersdkPay mpay;

    /**
     * These three values are echoed back to the page; game_id also fills gameId and userName in
     * the user-info payload.
     */
    private String mSuperUserId;
    private String mOrderID;
    private String game_id;

    /**
     * Only this constructor sets the page URL and the order data. With the other two constructors,
     * url stays null and onCreate loads no page.
     */
    public NewPayH5Dialog(Context context, String url,SupersdkPay pay,String SuperUserId,String mOrderID,String game_id) {
        super(context);
        this.mContext = context;
        this.url = url;
        this.mpay = pay;
        this.mSuperUserId = SuperUserId;
        this.mOrderID = mOrderID;
        this.game_id = game_id;


    }

    public NewPayH5Dialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public NewPayH5Dialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Keeps navigation on the payment host, hides the progress text and image when a page
     * finishes, and cancels loads that fail certificate checks.
     */
    public class MyWebViewClient extends WebViewClient {


        /**
         * Always returns true, so the WebView never navigates by itself. URLs on the same host as
         * the dialog's url field are loaded again explicitly, other http(s) URLs go to
         * ACTION_VIEW, and any other scheme is dropped. The host check uses
         * NewPayH5Dialog.this.url, the dialog's starting page, not the url parameter.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the pay site's own pages load here, beside the sdkpayapi bridge; links to other sites
            // open in the browser.
            if (Uri.parse(url).getHost() != null && Uri.parse(url).getHost().equals(Uri.parse(NewPayH5Dialog.this.url).getHost())) {
                view.loadUrl(url);
            } else if (url.startsWith("http")) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Nothing makes progressText visible again, so the percentage shows only until the
            // first page finishes.
            progressText.setVisibility(View.GONE);


            h5dismiss();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    public class MyWebViewChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
        }

        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Intent intent = fileChooserParams.createIntent();
            if (fileChooserParams.isCaptureEnabled()) {
                return true;
            }

            String[] types = fileChooserParams.getAcceptTypes();
            if (types != null && types.length > 0) {
                intent.setType(types[0]);
            } else {
                intent.setType("*/*");
            }

            return true;
        }

        /**
         * Runs many times per page. Each call restarts the animation and posts its own stop 1.5 s
         * later, and none of these stops is cancelled, so the animation stops 1.5 s after any
         * update or at onPageFinished, whichever comes first. h5shows never makes imageView
         * visible again.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressText.setText(newProgress+"%");

            h5shows();
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    h5dismiss();

                }
            }, 1500);
            super.onProgressChanged(view, newProgress);
        }
    }

    public void loadurl(final WebView view, final String url) {
        view.loadUrl(url);
    }

    /**
     * Sizes the window from the current orientation. For a 1080x2340 portrait display, 0.8 and 0.6
     * give 864x1404. For 2340x1080 landscape, 0.5 and 0.8 give 1170x864. Any other orientation
     * value keeps the layout's own size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);   //去掉标题栏，必须在调用setContentView之前。
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.f_cyrozo_layout_25);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Point point = new Point();
        display.getSize(point);
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (point.x * 0.5);
            lp.height = (int) (point.y * 0.8);
            window.setAttributes(lp);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = (int) (point.x * 0.8); //设置宽度
            lp.height = (int) (point.y * 0.6); //设置高度
            window.setAttributes(lp);
        }


        webView = this.findViewById(R.id.f_cyrozo_layout_25_15);
        backButton = this.findViewById(R.id.f_cyrozo_layout_25_17);
        progressText = this.findViewById(R.id.f_cyrozo_layout_25_19);
        imageView = this.findViewById(R.id.f_cyrozo_layout_25_18);
        // Requires the image's background in the layout to be an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebViewChromeClient());
        WebSettings webSettings = webView.getSettings();



        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Walks back through the WebView history first. Only on the first page does it ask for
        // confirmation. Confirm reports payFail and closes both dialogs; cancel closes only the
        // prompt. Since the dialog is not cancelable, this and the page's own result are the
        // user's ways out.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    CustomPayDialog customPayDialog = new CustomPayDialog(mContext);
                    customPayDialog.setsCancel("취소", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customPayDialog.dismiss();
                        }
                    })
                            .setsConfirm("확인", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mPayInterfaceStatus.payFail();
                                    customPayDialog.dismiss();
                                    dismiss();
                                }
                            })
                            .show();
                }
            }
        });
        //background color
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        //do not display the scroll progress bar
        //不显示滚动条
        webView.setVerticalScrollBarEnabled(false);
        webSettings.setUseWideViewPort(true);                // 設定依照網頁的解析度決定顯示內容寬度
        webSettings.setJavaScriptEnabled(true);            // 啟用Javascript 支援
        webSettings.setAllowFileAccess(true);                // 允許存取檔案
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);    // 不使用快取
        SuperKoreaPayWebJs webJs = new SuperKoreaPayWebJs(callback);
        // Registered before loadurl runs, so the first page already sees sdkpayapi.
        webView.addJavascriptInterface(webJs, "sdkpayapi");
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setEnabled(true);

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 获取手势类型
                int action = motionEvent.getAction();
                // 如果是按下或者抬起时获取焦点
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                    if (!view.hasFocus()) { // 如果没有获取焦点，让其获取焦点
                        view.requestFocus();
                    }
                }
                // 返回false不拦截 Touch 事件
                return false;
            }
        });
        //load the url
        if (null != url && "" != url) {
            // Runs last, after both clients and the bridge are attached, so progress and finish
            // callbacks cover the first load.
            loadurl(webView, url);
        }

    }

    /**
     * After this runs, webView is null and callJavascript drops any replies still queued in
     * mHandler.
     */
    public void onDestroy() {
        if (null != webView) {
            webView.destroy();
            webView = null;
        }
    }

    public void h5shows() {
        if (null != animationDrawable) {
            animationDrawable.start();
        }
    }

    /**
     * Stops the animation at once but hides the image through a post to the current thread's
     * looper, so the hide happens after the calling callback returns.
     */
    public void h5dismiss() {

        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(View.INVISIBLE);
            }
        });
        if (null != animationDrawable) {
            animationDrawable.stop();
        }
    }

    /**
     * Closes the dialog without calling paySuccess or payFail, so the listener gets no result on
     * this path.
     */
    public void openBrowser(Context contexts, String browser) {
        Uri uri = Uri.parse(browser);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        contexts.startActivity(intent);
        dismiss();
    }

    public void setPayInterfaceStatus(PayInterfaceStatus mPayInterfaceStatus) {
        this.mPayInterfaceStatus = mPayInterfaceStatus;
    }

    /**
     * Receives the bridge calls. Replies that need data are sent through mHandler, so
     * callJavascript runs on the looper of the thread that built the dialog.
     */
    SuperKoreaPayWebJs.OnSuperWebPayJsCallback callback = new SuperKoreaPayWebJs.OnSuperWebPayJsCallback() {
        @Override
        public void webPayMsgInfo(String str) {
            Message message = Message.obtain();
            message.obj = getCallBackData();
            message.arg1 = EVENT_USER_INFO;
            mHandler.sendMessage(message);
        }

        // Only "pay_fail" and "pay_success" act; any other string is ignored and the dialog stays
        // open. Both paths notify the listener before closing.
        @Override
        public void onGetUserInfo(String actionStr) {
            if (actionStr.equals("pay_fail")) {
                Log.e("Api", "pay_fail");
                mPayInterfaceStatus.payFail();
                dismiss();
            } else if (actionStr.equals("pay_success")) {
                mPayInterfaceStatus.paySuccess();
                dismiss();
                Log.e("Api", "pay_success");
            }
        }

        @Override
        public void onPayMsgInfo(String s) {
            openBrowser(mContext, s);
        }

        // Forwards the page's JSON together with the welfare endpoint built from getNewApi, then
        // closes without a pay result.
        @Override
        public void onGoGm(String str) {
            HashMap<String, Serializable> map = new HashMap<>();
            map.put("json", str);
            map.put("url", SuperHelper.geApi().getNewApi() + "/super/welfare");
            SuperUtil.send_broadcast(PopIndexListen.ACTION_SUCCESS, map);
            NewPayH5Dialog.this.dismiss();
        }

        @Override
        public void ongetSuperUserInfo(String str) {
            Message message = Message.obtain();
            message.obj = getUserCallBackData();
            message.arg1 = EVENT_USER_INFO;
            mHandler.sendMessage(message);
        }


    };
    /**
     * Both reply types use this same tag, so handleMessage does not tell them apart and forwards
     * either payload unchanged.
     */
    protected static final int EVENT_USER_INFO = 2220;
    /**
     * Built by the no-argument Handler in a field initializer, so it binds to the looper of the
     * thread that constructs the dialog.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == EVENT_USER_INFO) {
                String s = (String) msg.obj;
                callJavascript(s);
            }
        }
    };

    /**
     * Puts the order id, mpay as text, the user id and the goods fields into JSON, and encodes
     * that JSON with EncryptedDataHolder. The result goes in an envelope with action
     * "onPayMsgInfo" and an empty index. The envelope is then Base64-encoded with NO_WRAP, so the
     * returned string has no newlines or quotes and fits between the single quotes in
     * callJavascript. A JSONException becomes a RuntimeException.
     */
    private String getCallBackData(){
        onPayMsgInfoBean bean = new onPayMsgInfoBean();
        bean.setOrderId(mOrderID);
        bean.setPay(mpay);
        bean.setSuperUserId(mSuperUserId);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId",mOrderID);
            jsonObject.put("SupersdkPay",mpay.toString());
            jsonObject.put("SuperUserId",mSuperUserId);

            jsonObject.put("goodid",mpay.getGood_id());
            jsonObject.put("goodName",mpay.getGood_name());
            jsonObject.put("num",mpay.getCount());
            jsonObject.put("totalMoney",mpay.getMoney());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String json = jsonObject.toString();
        Log.w(Constant.tagWarn,"action2:"+json);
        String base64;
        String action = "onPayMsgInfo";
        base64 = "{\"action\":\""+action+"\",\"data\":\""+ EncryptedDataHolder.getInstance(mContext).encode(json)+"\",\"gameId\":\""+game_id+"\",\"index\":\"\"}";
        base64 = Base64.encodeToString(base64.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
      return  base64;
    }

    /**
     * Reads the role data from the game handle's remark JSON; optString gives "" for any missing
     * key. A remark that is not valid JSON becomes a RuntimeException. The envelope matches
     * getCallBackData's, except that action is "getSuperUserInfo" and index is "1".
     */
    private String getUserCallBackData() {
        JSONObject userInfo = null;
        String base64;
        String action = "getSuperUserInfo";


        new PayBaseRequest();


        //获取角色信息
        String remark = SuperHelper.geApi().getGameHandle().getRemark();

        try {
            JSONObject remarkJson = new JSONObject(remark);
            userInfo = new JSONObject();
            String platform = SuperHelper.geApi().getPlatform();

            userInfo.put("gameId", game_id);
            // If the platform string is not a number, parseInt throws NumberFormatException, which
            // the JSONException catch below does not handle.
            userInfo.put("platformId", Integer.parseInt(platform));
            userInfo.put("serviceId",   remarkJson.optString("service_id"));
            userInfo.put("serviceName",remarkJson.optString("service_name"));
            userInfo.put("userId", remarkJson.optString("super_user_id"));
            userInfo.put("userName", game_id);
            userInfo.put("roleIdPublish", remarkJson.optString("cp_role_id"));
            userInfo.put("roleId", remarkJson.optString("cp_role_id"));
            userInfo.put("roleName", remarkJson.optString("role_name"));
            userInfo.put("packageName", mContext.getPackageName());
            userInfo.put("devicesInfo", SuperUtil.getUTDID(mContext));
            userInfo.put("sdkVersion", "1.2.33");
            userInfo.put("deviceName", Build.DEVICE);
            userInfo.put("osType", "1");
            userInfo.put("systemVersion",Build.VERSION.RELEASE);
            userInfo.put("MD5", SuperUtil.getMD5Signature(mContext));
            userInfo.put("token", SuperHelper.geApi().getGameHandle().getThirdToken());

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        String json = userInfo.toString();
         Log.w(Constant.tagWarn,"action:"+json);
        base64 = "{\"action\":\""+action+"\",\"data\":\""+ EncryptedDataHolder.getInstance(mContext).encode(json)+"\",\"gameId\":\""+game_id+"\",\"index\":\"1\"}";
        base64 = Base64.encodeToString(base64.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return base64;
    }
    //透传h5数据
    private void callJavascript(String str) {
        Log.w(Constant.tagWarn,"javascript:CallbackFromAndroid('"+str +"')");

        if (null==webView){return;}
        webView.evaluateJavascript("javascript:CallbackFromAndroid('" + str + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });

    }
}
