/*
 * Dialog subclass shown at the top of the window with no background dim, closable by back press,
 * by an outside touch or by its image view. Window settings are applied in the constructor. The
 * layout is inflated and registered with UIUtils only in onCreate, which Dialog runs on first
 * show, and hide and destory both end in dismiss.
 */
package com.sellalia.sellalia_real.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellalia.sellalia_real.util.MResource;
import com.sellalia.sellalia_real.util.adaptation.UIUtils;

public class NoDialog extends Dialog {
    private Activity activity;
    private View view;
    private TextView timeTextView;


    public NoDialog(Activity activity) {
        super(activity, MResource.getIdByName(activity, "style", "sellalia_style_405"));
        this.activity = activity;
        init();
    }

    private void init() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // A zero dim keeps the screen behind the dialog at full brightness.
        getWindow().setDimAmount(0);
        getWindow().setGravity(Gravity.TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because inflation happens here and not in the constructor, the views exist only after
        // the first show.
        view = View.inflate(activity, MResource.getIdByName(activity, "layout", "f_sellalia_layout_51"), null);
        setContentView(view);

        UIUtils.getInstance(activity).register(view);
        ImageView ivTips = findViewById(MResource.getIdByName(activity, "id", "layout_res_cyrozo_id_21"));
        ivTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Overridden so that hiding fully dismisses the dialog instead of only making its window
     * invisible.
     */
    @Override
    public void hide() {
        dismiss();
    }

    public void destory() {
        hide();
    }

}
