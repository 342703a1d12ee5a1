/*
 * Bundles a dialog and a click listener into one value for DialogDismissClickListener; both fields
 * are final and fixed at construction.
 */
package app.pay.ui;

import android.app.Dialog;
import android.view.View;

/**
 * A dialog with the listener its button hands on to (ButtonDialog, MessageDialog).
 */
public final class DialogHolder {
    public final Dialog dialog;
    public final View.OnClickListener clickListener;

    public DialogHolder(Dialog dialog, View.OnClickListener clickListener) {
        this.dialog = dialog;
        this.clickListener = clickListener;
    }
}
