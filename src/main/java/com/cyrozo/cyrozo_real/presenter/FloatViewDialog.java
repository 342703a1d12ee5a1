/*
 * Shows a one-button message dialog: pressing OK calls FloatListener.logoutListener and then
 * dismisses. It resolves its layout and ids by name with the activity given to the constructor. It
 * closes itself when the system recreates it without an activity, and onStart sizes its window to
 * 80% of the screen width.
 */
package com.cyrozo.cyrozo_real.presenter;

import SdkResources.ResourceHelper;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class FloatViewDialog extends DialogFragment implements View.OnClickListener {
    private Activity activity;
    private String text;
    private TextView titleText;
    private TextView messageText;
    private Button okButton;
    /**
     * Public, so it can be replaced after construction; onClick reads it at click time, so it must
     * not be null by then.
     */
    public FloatListener floatListener;

    public FloatViewDialog(Activity activity, String text, FloatListener floatListener) {
        this.activity = activity;
        this.text = text;
        this.floatListener = floatListener;
    }

    public FloatViewDialog() {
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
    public void onClick(View v) {

        if (v.getId() == ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_271_196")) {
            // The listener runs before dismiss, while the dialog is still attached; no other view
            // has a click listener.
            floatListener.logoutListener();
            this.dismiss();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Uses the single-button layout; the title view is found but keeps whatever text the
        // inflated layout gives it.
        View view = inflater.inflate(ResourceHelper.getIdentifier(activity, "layout", "f_cyrozo_layout_271"), container, false);

        titleText = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_271_194"));
        messageText = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_271_195"));
        okButton = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_271_196"));

        messageText.setText(text);

        okButton.setOnClickListener(this);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // For example, a 720 px wide screen gives a 576 px wide dialog.
            dialog.getWindow().setLayout((int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);//宽度高度
        }
    }

    public interface FloatListener {
        void logoutListener();
    }


}
