/*
 * Takes the string result handed back to it and only writes it, prefixed, to the warning log;
 * nothing else acts on the value.
 */
package app.pay.ui;

import android.util.Log;
import android.webkit.ValueCallback;

import com.cyrozo.cyrozo_real.superutil.Constant;

/**
 * Logs what the page's CallbackFromAndroid returned.
 */
public final class JsResultCallback implements ValueCallback<String> {

    @Override
    public void onReceiveValue(String value) {
        Log.w(Constant.tagWarn, "CallbackFromAndroid:" + value);
    }
}
