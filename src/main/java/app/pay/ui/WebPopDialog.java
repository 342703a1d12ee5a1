/*
 * Hosts a full-screen, transparent dialog whose WebView loads a page and exchanges calls with it.
 * The constructor creates the dialog, inflates and status-bar-adjusts the layout, then calls
 * initWebView. initWebView configures the WebView, registers JsApi as superapi and loads url.
 * Native code answers the page through callJs. buildUserInfoRequest produces the Base64 payload
 * for a getSuperUserInfo reply, embedding callbackIndex as-is, so a null value becomes the text
 * null.
 */
package app.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyrozo.cyrozo_real.basics.base.JsonFactory;
import com.cyrozo.cyrozo_real.common.BasePopRequest;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;
import com.cyrozo.cyrozo_real.superutil.Constant;
import com.cyrozo.cyrozo_real.superutil.EncryptedDataHolder;
import com.cyrozo.cyrozo_real.superutil.SuperUtil;

import display.StatusBarHelper;
import support.JsApi;
import support.ResourceHelper;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebPopDialog {

    /**
     * Set by initWebView from baseUrl; a null or empty value skips loading.
     */
    public String url = "";
    public String baseUrl = "";
    public final WebPopHelper bridge = new WebPopHelper(this);
    public final JsInterfaceHolder jsInterface = new JsInterfaceHolder(this);
    public final String index;
    public final View contentView;
    public final Activity activity;
    public final Context context;
    public String callbackIndex;
    public WebView webView;
    public final Dialog dialog;
    public static final int DEFAULT_FLAGS = 0;

    public WebPopDialog(Activity activity, String index, String baseUrl) {
        this.context = activity;
        this.baseUrl = baseUrl;
        this.index = index;
        this.activity = activity;
        Dialog dialog = new Dialog(activity, ResourceHelper.getResId(activity, "style", "cyrozo__style_117"));
        this.dialog = dialog;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // requestFeature must come before setContentView below, otherwise Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // The window is sized here to the display's pixel size, and later overridden by the
        // MATCH_PARENT layout once content is set.
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = displayMetrics.widthPixels;
            attributes.height = displayMetrics.heightPixels;
            window.setAttributes(attributes);
        }
        View layout = LayoutInflater.from(activity).inflate(ResourceHelper.getResId(activity, "layout", "f_cyrozo_layout_300"), null, false);
        this.contentView = layout;
        // fails fast when no helper is available for the activity
        StatusBarHelper helper = StatusBarHelper.adaptTo(activity);
        helper.getClass();
        StatusBarHelper.adaptView(layout);
        dialog.setContentView(layout);
        // With a transparent window and a transparent WebView background, the activity shows
        // through wherever the page draws nothing.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initWebView();
        Log.i("hZvwUNjjeQxb", "index:" + index);
        dialog.setOnDismissListener(new DismissListener());
    }

    public final void initWebView() {
        WebView webView = this.contentView.findViewById(ResourceHelper.getResId(this.activity, "id", "f_cyrozo_layout_300_298"));
        this.webView = webView;
        webView.setWebViewClient(new PageClient());
        this.webView.setBackgroundColor(Color.parseColor("#00000000"));
        this.webView.setWebChromeClient(new ChromeClient(this));
        WebSettings settings = this.webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Page scripts reach native code through the global object superapi, a JsApi built around
        // jsInterface.
        this.webView.addJavascriptInterface(new JsApi(this.jsInterface), "superapi");
        // Both branches pick baseUrl, so orientation does not change the loaded address.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.url = this.baseUrl;
        } else {
            this.url = this.baseUrl;
        }
        String url = this.url;
        if (url != null && !"".equals(url)) {
            this.webView.loadUrl(url);
            Log.e("hZvwUNjjeQxb", "loadUrl:" + url);
        }
    }

    /**
     * Gathers game, server, role and device details into a BasePopRequest. It serializes and
     * encodes that with EncryptedDataHolder, wraps it in a getSuperUserInfo action JSON and
     * returns the JSON in single-line Base64. Throws RuntimeException if the game handle remark
     * isn't JSON, and NumberFormatException if the game id or platform isn't an integer.
     */
    public final String buildUserInfoRequest() {
        String gameHandle = SuperHelper.geApi().getGameHandle().getRemark();

        JSONObject json;
        try {
            json = new JSONObject(gameHandle);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        int gameId = Integer.parseInt(SuperHelper.geApi().getGame_id());
        String platform = SuperHelper.geApi().getPlatform();
        int platformId = Integer.parseInt(platform);
        String serviceId = SuperHelper.geApi().getGameInfor().getService_id();
        String serviceName = SuperHelper.geApi().getGameInfor().getService_name();
        // optString doesn't throw on a missing key, so absent ids are sent empty instead of
        // aborting the request.
        String userId = json.optString("super_user_id");
        String roleId = json.optString("super_role_id");
        String cpRoleId = json.optString("cp_role_id");

        String roleName = SuperHelper.geApi().getGameInfor().getRole_name();
        String packages = this.activity.getPackageName();
        Context context = this.activity;
        String devicesInfo = SuperUtil.getUTDID(context);

        String sdk_version = "v.1.2.0";
        String deviceName = Build.DEVICE;

        String systemVersion = Build.VERSION.RELEASE;
        String md5 = SuperUtil.getMD5Signature(context);
        BasePopRequest basePopRequest = new BasePopRequest();
        basePopRequest.setGameId(gameId);
        basePopRequest.setPlatformId(platformId);
        basePopRequest.setServiceId(serviceId);
        basePopRequest.setServiceName(serviceName);
        basePopRequest.setUserId(userId);
        basePopRequest.setRoleIdPublish(roleId);
        basePopRequest.setRoleId(cpRoleId);
        basePopRequest.setRoleName(roleName);
        basePopRequest.setPackageName(packages);
        basePopRequest.setDevicesInfo(devicesInfo);
        basePopRequest.setSdkVersion(sdk_version);
        basePopRequest.setDeviceName(deviceName);
        basePopRequest.setOsType("1");
        basePopRequest.setSystemVersion(systemVersion);
        basePopRequest.setMD5(md5);

        String requestJson = JsonFactory.getInstance().toJson(basePopRequest);
        Log.w(Constant.tagWarn, "action:" + requestJson);
        requestJson = EncryptedDataHolder.getInstance(this.activity).encode(requestJson);

        // gameId goes out as a string here, while the inner request carries it as the parsed int.
        String js = "{\"action\":\"getSuperUserInfo\",\"data\":\"" + requestJson + "\",\"gameId\":\"" + SuperHelper.geApi().getGame_id() + "\",\"index\":\"" + this.callbackIndex + "\"}";

        return Base64.encodeToString(js.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Calls the page's CallbackFromAndroid with js as its single string argument and hands the
     * evaluation result to JsResultCallback. Does nothing when webView is null.
     */
    public final void callJs(String js) {

        // The unescaped form is logged before the null check, so it appears in the log even when
        // nothing is sent.
        Log.w(Constant.tagWarn, "javascript:CallbackFromAndroid('" + js + "')");
        if (this.webView == null) {
            return;
        }
        // escape characters that would end the JavaScript string literal
        String escaped = String.valueOf(js).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // For input it's, the page runs CallbackFromAndroid('it\'s') and receives the original
        // text.
        this.webView.evaluateJavascript("javascript:CallbackFromAndroid('" + escaped + "')", new JsResultCallback());
    }
}
