/*
 * Wraps a context and one of Toast's two lengths so the same setting serves repeated messages.
 */
package SdkResources;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages for the player; durations over 2 s use the long toast.
 */
public class ToastHelper {
    private final Context context;
    private final int duration;

    public ToastHelper(Context context, int durationMs) {
        this.context = context;
        // Toast has only two lengths, so milliseconds are bucketed: 2000 gives LENGTH_SHORT, 2001
        // gives LENGTH_LONG.
        this.duration = durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    public void show(String msg) {
        Toast.makeText(context, msg, duration).show();
    }

    public void showToast(String msg) {
        show(msg);
    }
}
