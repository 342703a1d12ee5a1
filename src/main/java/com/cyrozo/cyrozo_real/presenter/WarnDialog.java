/*
 * Shows a message in a dialog whose two buttons both just close it. The text and an isOpen flag
 * come from the constructor, and show adds the dialog only when isOpen is true, so a caller can
 * build and show it unconditionally. The view is inflated in onCreateView, and onStart sets the
 * width to 80 percent of the screen each time it becomes visible.
 */
package com.cyrozo.cyrozo_real.presenter;

import SdkResources.ResourceHelper;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

//显示一段文字的警告对话框
public class WarnDialog extends DialogFragment implements View.OnClickListener {

    private Activity activity;
    private String text;
    private Boolean isOpen;
    private TextView titleText;
    private TextView messageText;
    private Button cancelButton;
    private Button okButton;

    public WarnDialog(Activity activity, Boolean isOpen, String text) {
        this.activity = activity;
        this.text = text;
        this.isOpen = isOpen;
    }

    public WarnDialog() {
        this(null, null, null);
    }

    /**
     * Recreated by the system (rotation, a restored process) through the constructor without arguments: the screen
     * and listener it was shown for are gone, so it closes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Both branches dismiss, so the ok and cancel ids only have to match the buttons wired in
        // onCreateView.
        if (view.getId() == ResourceHelper.getResourceId( activity,"id", "f_cyrozo_layout_271_196")) {
            dismiss();
        } else if (view.getId() == ResourceHelper.getResourceId( activity,"id", "f_cyrozo_layout_298_284")) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 去掉dialog的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 使dialog背景透明
        getDialog().getWindow()
                .setBackgroundDrawable(new ColorDrawable(0));
        // Inflated against the container with attachToRoot false, since the fragment attaches the
        // returned view itself.
        View view = inflater.inflate(ResourceHelper.getResourceId( activity,"layout", "f_cyrozo_layout_298"), container, false);
        titleText = view.findViewById(ResourceHelper.getResourceId( activity,"id", "f_cyrozo_layout_271_194"));
        messageText = view.findViewById(ResourceHelper.getResourceId( activity,"id", "f_cyrozo_layout_271_195"));
        cancelButton = view.findViewById(ResourceHelper.getResourceId( activity,"id", "f_cyrozo_layout_298_284"));
        okButton = view.findViewById(ResourceHelper.getResourceId( activity,"id", "f_cyrozo_layout_271_196"));
        // Only the message is set from text; the title keeps whatever the layout defines.
        messageText.setText(text);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 以下代码为屏幕适配
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The cast truncates: a 1080 pixel wide screen gives 864, and 1081 gives 864.8, cut to
            // 864.
            int width = (int) (dm.widthPixels * 0.8);
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        //仅在isOpen为true时显示
        if (isOpen) {
            // When isOpen is false, nothing is added to the manager and no lifecycle method of
            // this fragment runs.
            super.show(manager, tag);
        }

    }
}
