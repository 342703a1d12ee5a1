/*
 * Stand-in for androidx.activity (not served by a reachable registry): a plain android.app.Dialog; the project
 * only reads getOnBackInvokedDispatcher(), which Dialog has.
 */
package androidx.activity;

import android.app.Dialog;
import android.content.Context;

/**
 * Only a Dialog; the androidx class also provides getOnBackPressedDispatcher() and a Lifecycle.
 */
public class ComponentDialog extends Dialog {
    public ComponentDialog(Context context) {
        super(context);
    }
}
