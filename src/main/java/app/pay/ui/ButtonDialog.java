/*
 * Builds a full-screen, cancelable dialog from an inflated layout that holds one button and a
 * message text view. The constructor creates the dialog and stretches its window to match the
 * parent. It then binds the views through bindButton and applies the status-bar adjustments to the
 * content view. Only after that does it set the view as the dialog content, so messageText can be
 * used once construction returns. Showing the dialog is left to callers.
 */
package app.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import display.StatusBarHelper;
import support.ResourceHelper;

public final class ButtonDialog {
    public final Context context;

    public TextView messageText;
    public final Dialog dialog;
    public final View contentView;
    /**
     * Holds the caller-supplied listener; nothing in this class invokes it.
     */
    public final View.OnClickListener clickListener;

    public ButtonDialog(Activity activity, View.OnClickListener listener) {
        this.context = activity;
        this.clickListener = listener;
        Dialog dialog = new Dialog(activity, ResourceHelper.getResId(activity, "style", "cyrozo__style_117"));
        this.dialog = dialog;
        dialog.setCancelable(true);
        contentView = LayoutInflater.from(activity)
                .inflate(ResourceHelper.getResId(activity, "layout", "f_cyrozo_layout_302"), null, false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        // bindButton looks views up in contentView, so the inflation above must come first.
        bindButton();
        // fails fast when no helper is available for the activity
        StatusBarHelper helper = StatusBarHelper.adaptTo(activity);
        helper.getClass();
        StatusBarHelper.adaptView(contentView);
        dialog.setContentView(contentView);
    }

    public final void bindButton() {
        TextView button = contentView.findViewById(ResourceHelper.getResId(this.context, "id", "f_cyrozo_layout_302_308"));
        messageText = contentView.findViewById(ResourceHelper.getResId(this.context, "id", "f_cyrozo_layout_290_266"));
        // The button's listener is given this whole dialog object rather than the stored
        // clickListener.
        button.setOnClickListener(new ButtonClickListener(this));
    }
}
