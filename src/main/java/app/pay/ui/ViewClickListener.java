/*
 * Lets MessageDialog's button reuse DialogDismissClickListener, as ButtonClickListener does for
 * ButtonDialog.
 */
package app.pay.ui;

import android.view.View;

/**
 * MessageDialog's button: closes the dialog, then hands the click on.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final DialogDismissClickListener listener;

    public ViewClickListener(MessageDialog owner) {
        // Captures the owner's dialog and clickListener at construction; later changes to them are
        // not seen.
        this.listener = new DialogDismissClickListener(new DialogHolder(owner.dialog, owner.clickListener));
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }
}
