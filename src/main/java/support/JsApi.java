/*
 * Bridges JavaScript calls from a WebView page to the native pop-up reached through
 * JsInterfaceHolder. callAndroidFunction parses the JSON message and dispatches on its action. The
 * work is posted to the owner's activity UI thread, because JavaScript interface methods run on a
 * WebView background thread. Unknown actions are ignored, and malformed JSON is only logged.
 */
package support;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cyrozo.cyrozo_real.superutil.Constant;

import org.json.JSONObject;

import app.pay.ui.BackRunnable;
import app.pay.ui.JsInterfaceHolder;

/**
 * The pop-up page's JS interface ("superapi"): window.superapi.callAndroidFunction(JSON.stringify({action, data})).
 * "webDidLoad" (data: the page's index) is answered with the player's info through CallbackFromAndroid;
 * "back" closes the pop-up.
 */
public class JsApi {
    private final JsInterfaceHolder holder;

    public JsApi(JsInterfaceHolder holder) {
        this.holder = holder;
    }

    @JavascriptInterface
    public void callAndroidFunction(String data) {
        Log.w(Constant.tagWarn, "callAndroidFunction:" + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            switch (jsonObject.optString("action")) {
                case "webDidLoad":
                    // optString gives an empty string when "data" is missing, so the index is
                    // never null.
                    final String index = jsonObject.optString("data");
                    holder.owner.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The index is stored first, so it is already on the owner when
                            // buildUserInfoRequest runs and callJs sends the result.
                            holder.owner.callbackIndex = index;
                            holder.owner.callJs(holder.owner.buildUserInfoRequest());
                        }
                    });
                    break;
                case "back":
                    holder.owner.activity.runOnUiThread(new BackRunnable(holder));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(Constant.tagError, "" + e.getMessage());
        }
    }
}
