/*
 * Dismisses the holder's dialog first, then forwards the same click to the holder's optional
 * listener.
 */
package app.pay.ui;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final DialogHolder holder;

    public DialogDismissClickListener(DialogHolder dialogHolder) {
        this.holder = dialogHolder;
    }

    @Override
    public final void onClick(View view) {
        holder.dialog.dismiss();
        View.OnClickListener onClickListener = holder.clickListener;
        // With a null listener, the click only closes the dialog.
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }
}
