/*
 * Presents a username and password login form as a dialog and trades the entered account for a uid
 * and token. onCreateDialog inflates the layout, keeps its views and creates the toast helper, and
 * onClick routes taps on the close icon, the register text and the login button. Login posts the
 * trimmed credentials with the game id asynchronously; a response with code 200 closes the dialog
 * and hands uid and token to the LoginInputListener given at construction. onStart sizes the
 * window from the screen each time the dialog becomes visible.
 */
package com.cyrozo.cyrozo_real.presenter;

import SdkResources.ToastHelper;
import SdkResources.ResourceHelper;
import SdkResources.DebugLogger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrozo.cyrozo_real.basics.base.HttpFactory;
import com.cyrozo.cyrozo_real.superutil.Constant;

import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

public class TestDailog extends DialogFragment implements View.OnClickListener {

    private ImageView closeImage;
    private TextView versionText;
    private TextView registerText;
    private EditText mUsername;
    private Button loginBtn;
    private EditText mPassword;
    private ProgressBar pb;
    private ToastHelper toast;
    /**
     * Host screen used for every resource lookup and as the toast context; onCreateDialog needs it
     * non-null.
     */
    private Activity activity;
    private String sdklogin = "https://api-v1.sdk-login.example/user/testlogin";//测试登录地址
    private LoginInputListener listener;

    public TestDailog(Activity activity, LoginInputListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public TestDailog() {
        this(null, null);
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

    /**
     * SDK登录
     */
    private void sdklogin() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        String userName = mUsername.getText().toString().trim();
        String passWord = mPassword.getText().toString().trim();
        // Both fields are checked after trim, so input of only spaces counts as empty and gets the
        // toast instead of a request.
        if (userName != null && passWord != null && !"".equals(userName) && !"".equals(passWord)) {
            // The request carries game_id from SuperHelper and the trimmed name and password as
            // user_name and user_passport.
            params.put("game_id", SuperHelper.geApi().getGame_id());
            params.put("user_name", userName);
            params.put("user_passport", passWord);
            HttpFactory.postDataAsync(sdklogin, params, new HttpFactory.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // On a network failure only a log line is written; the dialog stays open and
                    // the user sees no toast.
                    Log.e(Constant.tagError, "code:2000网络错误");
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        DebugLogger.log(Constant.tagError, "登录测试" + jsonObject);
                        // Success needs code exactly 200; any other code shows the server's msg,
                        // and a missing code or msg key throws into the catch below, which only
                        // prints the trace.
                        if (jsonObject.getInt("code") == 200) {
                            // Dismissed before data is read, so a response lacking data, uid or
                            // token closes the dialog without calling the listener.
                            dismiss();
                            JSONObject data = jsonObject.getJSONObject("data");
                            String uid = data.getString("uid");
                            String token = data.getString("token");
                            // Whatever the parameter names say, the listener receives the uid
                            // first and the token second.
                            listener.onLoginInputComplete(uid, token);
                        } else {
                            toast.show("登录失败" + jsonObject.getString("msg"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            toast.show("请以正确的姿势登录SDK");
        }
    }

    @Override
    public void onClick(View view) {
        // The login button logs in with the test account through sdklogin.
        if (view.getId() == ResourceHelper.getResourceId(activity, "id", "f_cyrozo_layout_282_241")) {
            sdklogin();
        } else if (view.getId() == ResourceHelper.getResourceId(activity, "id", "f_cyrozo_layout_282_238")) {
            dismiss();
        }else if (view.getId() == ResourceHelper.getResourceId(activity, "id", "f_cyrozo_layout_282_243")) {
            toast.show("暂不支持注册,请联系渠道发行,提供测试账号!");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Created here, so toast is null until the dialog exists; onClick and sdklogin rely on
        // this having run first.
        toast = new ToastHelper(activity.getApplicationContext(), 2000);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent because the AlertDialog takes the view; the ids looked up
        // below are the same ones onClick compares against.
        View view = inflater.inflate(ResourceHelper.getResourceId(activity, "layout", "f_cyrozo_layout_282"), null);
        closeImage = view.findViewById(ResourceHelper.getResourceId(activity, "id", "f_cyrozo_layout_282_238"));
        registerText = view.findViewById(ResourceHelper.getResourceId(activity, "id", "f_cyrozo_layout_282_243"));
        versionText = view.findViewById(ResourceHelper.getResourceId(activity, "id", "f_cyrozo_layout_282_242"));
        mUsername = view.findViewById(ResourceHelper.getResourceId(activity, "id", "f_cyrozo_layout_282_239"));
        loginBtn = view.findViewById(ResourceHelper.getResourceId(activity, "id", "f_cyrozo_layout_282_241"));
        mPassword = view.findViewById(ResourceHelper.getResourceId(activity, "id", "f_cyrozo_layout_282_240"));
        closeImage.setOnClickListener(this);
        registerText.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        String sdkversion = null;
        try {
            sdkversion = "2.7";
        } catch (Exception e) {
        }
        // The label reads v followed by the fixed version, giving v2.7.
        versionText.setText("v".concat(sdkversion));
        builder.setView(view);
        return builder.create();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 去掉dialog的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 使dialog背景透明
        getDialog().getWindow()
                .setBackgroundDrawable(new ColorDrawable(0));

        // The content comes from onCreateDialog, so this only adjusts the window; DialogFragment
        // builds the dialog before asking for the view, so getDialog is set here.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public interface LoginInputListener {
        void onLoginInputComplete(String userName, String passWord);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 以下代码为屏幕适配
        Dialog dialog = getDialog();
        int Orientation = (getResources()
                .getConfiguration().orientation);
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity()
                    .getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            //横屏
            if (Orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the screen height is the short side, so both branches give the same
                // width: on a 1920x1080 screen it is 1080 pixels. Any other orientation value
                // leaves the window size unchanged.
                dialog.getWindow().setLayout(dm.heightPixels, WindowManager.LayoutParams.WRAP_CONTENT);
            //竖屏
            } else if (Orientation == Configuration.ORIENTATION_PORTRAIT) {
                dialog.getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }


}
