/*
 * Shows a two-button pay dialog whose title, message, button texts and click listeners are set
 * through chained setters. The setters only store values, and onCreate copies them into the
 * layout's views, so they must be called before the dialog is first shown. Clicks on the confirm
 * and cancel views are passed to the matching stored listener, and the dialog never closes itself.
 */
package com.cyrozo.cyrozo_real.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrozo.cyrozo_real.R;

/**
 * The dialog handles its own button clicks and passes them on by view id.
 */
public class CustomPayDialog extends Dialog implements View.OnClickListener {
    private Context mContext;//上下文
    private TextView mTitle;//标题
    private TextView mMessage;//消息
    private TextView mCancel;//取消
    private TextView mConfirm;//确认

    private String sTitle;
    private String sMessage;
    private String sCancel;
    private String sConfirm;

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public CustomPayDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomPayDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }


    /**
     * A button whose listener is null does nothing when clicked, and neither button dismisses the
     * dialog here.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.f_cyrozo_layout_24_14) {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }

        } else if (i == R.id.f_cyrozo_layout_24_13) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, since window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.f_cyrozo_layout_24);
        // A color drawable of value 0 is fully transparent, so only the layout's own drawing
        // shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back and outside touches cannot close the dialog, so only the button listeners can end
        // it.
        setCancelable(false);
        //宽度占屏幕一定比例
        Display display = getWindow().getWindowManager().getDefaultDisplay();
       WindowManager.LayoutParams params = getWindow().getAttributes();

        Point outSize=new Point();
        display.getSize(outSize);
        int orientation = mContext.getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            params.width=(int) (outSize.x*0.5);
            getWindow().setAttributes(params);
        }
        else if(orientation == Configuration.ORIENTATION_PORTRAIT){
            params.width=(int) (outSize.x*0.7);
            getWindow().setAttributes(params);

        }

        mTitle = findViewById(R.id.f_cyrozo_layout_24_11);
        mMessage = findViewById(R.id.f_cyrozo_layout_24_12);
        mCancel = findViewById(R.id.f_cyrozo_layout_24_13);
        mConfirm = findViewById(R.id.f_cyrozo_layout_24_14);

        // A null or empty text keeps what the layout sets for that view.
        if (!TextUtils.isEmpty(sTitle)) {
            mTitle.setText(sTitle);
        }
        if (!TextUtils.isEmpty(sMessage)) {
            mMessage.setText(sMessage);
        }
        if (!TextUtils.isEmpty(sCancel)) {
            mCancel.setText(sCancel);
        }

        if (!TextUtils.isEmpty(sConfirm)) {
            mConfirm.setText(sConfirm);
        }


        // Both buttons report to this dialog's onClick, which looks up the stored listener at
        // click time.
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    //按钮的取消事件
    public CustomPayDialog setsCancel(String sCancel, View.OnClickListener cancelListener) {
        this.sCancel = sCancel;
        this.cancelListener = cancelListener;
        return this;
    }
    //按钮的确定事件
    public CustomPayDialog setsConfirm(String sConfirm, View.OnClickListener confirmListener) {
        // The confirm listener is read when the click happens, so it can be replaced later, but
        // the text is applied only in onCreate.
        this.sConfirm = sConfirm;
        this.confirmListener = confirmListener;
        return this;
    }


     //消息内容
    public CustomPayDialog setsMessage(String sMessage) {
        // Read only in onCreate, so changes after the dialog is first shown do not reach the
        // message view.
        this.sMessage = sMessage;
        return this;
    }


    //标题
    public CustomPayDialog setsTitle(String sTitle) {
        this.sTitle = sTitle;
        return this;
    }





}
