/*
 * A dialog with one TextView, created in onCreate and added as extra content. Each updateTime call
 * sets the text to the given number followed by "s".
 */
package com.sellalia.sellalia_real.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellalia.sellalia_real.dialog.NoDialog;

/**
 * 商城开放提示弹窗，显示自动关闭前的倒计时秒数（GMHelper 每秒调用 updateTime）
 */
public class StoreNewHnitView extends NoDialog {
    private TextView timeTextView;

    public StoreNewHnitView(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeTextView = new TextView(getContext());
        addContentView(timeTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void updateTime(int secondsLeft) {
        // Calls made before onCreate has run are ignored, because the TextView does not exist yet.
        if (timeTextView != null) {
            timeTextView.setText(secondsLeft + "s");
        }
    }
}
