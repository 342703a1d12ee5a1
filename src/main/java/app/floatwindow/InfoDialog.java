/*
 * A Dialog tied to the given activity, adding no behaviour of its own.
 */
package app.floatwindow;

import android.app.Activity;
import android.app.Dialog;

/**
 * The float menu's info dialog, created once on demand (LazyDialogRunnable).
 */
public final class InfoDialog extends Dialog {

    public InfoDialog(Activity activity) {
        super(activity);
    }
}
