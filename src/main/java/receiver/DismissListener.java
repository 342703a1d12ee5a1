/*
 * Logs the action of every broadcast delivered to it at warning level and does nothing else.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyrozo.cyrozo_real.superutil.Constant;

/**
 * Receives the debug tool's broadcast (Constant.ACTION_DEBUG) while the exit dialog is open.
 */
public class DismissListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w(Constant.tagWarn, "debug: " + intent.getAction());
    }
}
