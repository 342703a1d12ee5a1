/*
 * Shows a full-screen, non-cancelable loading overlay whose image view has an AnimationDrawable
 * background. initUI casts that background once. show starts the animation along with the dialog,
 * and dismiss stops it before closing, so the two calls should be used as a pair.
 */
package com.sellalia.sellalia_real.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sellalia.sellalia_real.util.MResource;

public class LoadingDialog {
    private Dialog propDialog;
    private Context context;
    private View view;
    private ImageView imageView;
    private AnimationDrawable animationDrawable;

    /**
     * @param context 上下文
     */
    public LoadingDialog(Context context) {
        this.context = context;
        propDialog = new Dialog(context, MResource.getIdByName(context, "style", "sellalia_style_405"));
        // Neither back press nor an outside touch closes it, so only dismiss, or a later
        // setCancelable(true), ends it.
        propDialog.setCancelable(false);
        view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "f_sellalia_layout_44"), null, false);
        final Window dialogWindow = propDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        initUI();
        propDialog.setContentView(view);
        propDialog.setCanceledOnTouchOutside(false);
    }

    public void initUI() {
        imageView = view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_0"));
        Drawable background = imageView.getBackground();
        // The layout must give this image an AnimationDrawable background; any other drawable
        // makes the cast throw ClassCastException.
        animationDrawable = (AnimationDrawable) background;
    }

    /**
     * 现实弹窗
     */
    public void show() {
        if (!propDialog.isShowing() && animationDrawable != null) {
            propDialog.show();
        }
        // The animation is started on every call, even when the dialog was already showing.
        animationDrawable.start();
    }

    /**
     * 销毁弹窗
     */
    public void dismiss() {
        if (propDialog != null && animationDrawable != null) {
            // The animation is stopped before the dialog is dismissed, so frame updates end
            // together with the view.
            animationDrawable.stop();
            propDialog.dismiss();
        }
    }

    /**
     * 设置点击窗口外部是否消失
     */
    public void setCancelable(boolean cance) {
        propDialog.setCancelable(cance);
    }

    /**
     * 判断弹窗是否显示
     */
    public boolean isShow() {
        return propDialog.isShowing();
    }
}
