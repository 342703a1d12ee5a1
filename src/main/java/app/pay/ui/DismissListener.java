/*
 * Reacts to a pop-up closing only by writing one warning-level log line under Constant.tagWarn.
 */
package app.pay.ui;

import android.content.DialogInterface;
import android.util.Log;

import com.cyrozo.cyrozo_real.superutil.Constant;

/**
 * Notes when a pop-up closes.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.w(Constant.tagWarn, "pop-up dismissed");
    }
}
