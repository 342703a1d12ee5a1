/*
 * Thin static wrappers around single platform and AndroidX calls, so callers elsewhere reach these
 * members through one class. Each method forwards its arguments unchanged and returns the callee's
 * result, except noOp, which does nothing.
 */
package app.floatwindow;

import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.ComponentDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Holds only static methods and is final, so it is used without instances or subclasses.
 */
public final class ApiCompat {

    public static void setColorMode(Configuration configuration, int colorMode) {
        // Writes the public colorMode field directly rather than going through a setter.
        configuration.colorMode = colorMode;
    }

    public static JobWorkItem createJobWorkItem(Intent newIntent) {
        return new JobWorkItem(newIntent);
    }

    public static ShortcutInfo.Builder newShortcutBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void noOp() {
    }

    public static void saveAttributeData(CoordinatorLayout coordinatorLayout,
            Context context,
            int[] styleable,
            AttributeSet attrs,
            TypedArray tvArr,
            int startDefStyleAttr,
            int resId) {
        // Forwards all six arguments in the same order to the layout's own
        // saveAttributeDataForStyleable.
        coordinatorLayout.saveAttributeDataForStyleable(context, styleable, attrs, tvArr, startDefStyleAttr, resId);
    }

    /**
     * Returns the dialog's own back-dispatcher; nothing is registered on it here.
     */
    public static OnBackInvokedDispatcher getBackInvokedDispatcher(ComponentDialog dialog) {
        return dialog.getOnBackInvokedDispatcher();
    }
}
