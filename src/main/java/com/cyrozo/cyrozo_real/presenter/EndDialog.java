/*
 * Shows a confirmation dialog with a message and two buttons. OK calls OKListener.Ok and leaves
 * the dialog open, while cancel dismisses it. Layouts and view ids are looked up by name through
 * ResourceHelper with the activity given to the constructor, so that activity must not be null,
 * which is why onCreate closes an instance the system recreated. onCreateView also makes a long
 * press on the message launch mUri and registers a DismissListener for Constant.ACTION_DEBUG;
 * onStart sizes the window.
 */
package com.cyrozo.cyrozo_real.presenter;

import SdkResources.ResourceHelper;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyrozo.cyrozo_real.superutil.Constant;
import com.cyrozo.cyrozo_real.superutil.SuperUtil;

import java.util.ArrayList;

import receiver.DismissListener;

public class EndDialog extends DialogFragment implements View.OnClickListener {
    private final Activity activity;
    private String text;
    private TextView titleText;
    private TextView messageText;
    private Button cancelButton;
    private Button okButton;
    private OKListener listener;
    /**
     * Data URI of the Intent launched by a long press on the message text.
     */
    private String mUri = "debug://debug-tool.example/sign?user_package_name=com.kx.b";

    public EndDialog(Activity activity, String text, OKListener listener) {
        this.activity = activity;
        this.text = text;
        this.listener = listener;
    }

    public EndDialog() {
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

        // Ids are resolved by name on each click; clicks on any other view do nothing.
        if (v.getId() == ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_271_196")) {
            listener.Ok();
        } else if (v.getId() == ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_298_284")) {
            this.dismiss();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title bar is removed and the window background made transparent, so only the
        // inflated layout's own shape shows.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(ResourceHelper.getIdentifier(activity, "layout", "f_cyrozo_layout_298"), container, false);

        titleText = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_271_194"));
        messageText = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_271_195"));
        cancelButton = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_298_284"));
        okButton = view.findViewById(ResourceHelper.getIdentifier(activity, "id", "f_cyrozo_layout_271_196"));

        // The title view is hidden, so text is the whole visible content.
        titleText.setVisibility(View.GONE);
        messageText.setText(text);

        // 长按打开调试工具
        messageText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Any exception, such as no activity able to handle the URI, is swallowed;
                // returning false leaves the long press unconsumed.
                try{
                    Intent mIntent = new Intent();
                    mIntent.setData(Uri.parse(mUri));
                    mIntent.putExtra("","");
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                }catch (Exception e){

                }

                return false;
            }
        });

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // A new receiver is registered on every view creation. API 33 and above pass the
        // IntentFilter, with priority 1000, through a six-argument overload; older versions pass
        // only the action name in a list.
        DismissListener dismissListener = new DismissListener();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(1000);
        intentFilter.addAction(Constant.ACTION_DEBUG);
        if (Build.VERSION.SDK_INT >= 33) {
            SuperUtil.register_broadcast(activity, dismissListener, intentFilter, null, null, 2);
        } else {
            ArrayList<String> content = new ArrayList<>();
            content.add(Constant.ACTION_DEBUG);
            SuperUtil.register_broadcast(activity, dismissListener, content);
        }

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
            // Width is 80% of the screen, so a 1080 px wide display gives 864 px; height wraps the
            // content.
            dialog.getWindow().setLayout((int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);//宽度高度
        }
    }

    /**
     * Called on each OK click; the dialog stays open unless the implementation closes it.
     */
    public interface OKListener {
        void Ok();
    }


}
