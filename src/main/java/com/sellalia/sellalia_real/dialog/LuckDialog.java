/*
 * Shows a centered lucky-package dialog whose images and input rules depend on nums: "2" and "3"
 * add an input field that must match a fixed text, while any other value shows only the images.
 * The constructor inflates the layout and calls initUI, which checks the base image resource and
 * sets resourceError. show refuses to open when that flag is set or when the variant's image is
 * missing. Tapping the button image calls getLuckGift, which checks the input, requests the prop
 * through PayUtils and closes the dialog on any reply; Config's luck-package-open flag is set true
 * on show and false on dismiss.
 */
package com.sellalia.sellalia_real.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sellalia.sellalia_real.constant.Config;
import com.sellalia.sellalia_real.listener.GetPropListener;
import com.sellalia.sellalia_real.util.Constant;
import com.sellalia.sellalia_real.util.ImageFactory;
import com.sellalia.sellalia_real.util.MResource;
import com.sellalia.sellalia_real.util.PayUtils;
import com.sellalia.sellalia_real.util.adaptation.UIUtils;
import com.cyrozo.cyrozo_real.basics.base.BaseObj;
import com.cyrozo.cyrozo_real.basics.base.JsonFactory;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LuckDialog {
    /**
     * 上下文环境
     **/
    private Context context;
    /**
     * 弹窗对象
     **/
    private Dialog dialog;
    /**
     * 弹窗视图
     **/
    private View view;
    /**
     * 自定义页面
     **/
    private View customview;
    /**
     * 窗口对象
     **/
    private Activity activity;

    private ImageView gm_store_luck_img;
    private ImageView gm_store_luck_iv;
    private ImageView gm_store_luck_close;
    private RelativeLayout gm_store_luck_rl;
    private EditText gm_store_luck_edit;
    /**
     * Variant selector: "2", "3" or anything else; it is also parsed as an int for the prop
     * request, so it must be numeric when getLuckGift runs.
     */
    private String nums;

    public List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    /**
     * 当前是否有资源错误
     **/
    private boolean resourceError = true;

    /**
     * @param context (上下文)
     */
    public LuckDialog(Context context, String roleId, String serverId, String nums) {
        this.context = context;
        this.nums = nums;
        activity = (Activity) context;
        dialog = new Dialog(context, MResource.getIdByName(context, "style", "sellalia_style_404"));
        dialog.setCancelable(true);
        // An inflation failure is swallowed and view stays null. The constructor then returns
        // early without calling initUI, so resourceError stays true and show never opens the
        // dialog.
        try {
            view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "f_sellalia_layout_48"), null);
        } catch (Exception e) {
            // a missing layout leaves view null, handled below
        }
        if (view == null) {
            return;
        }
        final Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width but content height, centered, unlike the full-screen dialogs in this package.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        UIUtils.getInstance(context).register(view);
        initUI();
    }

    /**
     * 初始化相关UI
     */
    public void initUI() {
        // The resource counts as missing only when Config lacks img_luck and no drawable named
        // img_luck exists (id 0); resourceError then stays true.
        if (!Config.getInstance().containsResources("img_luck") && MResource.getIdByName(activity, "drawable", "img_luck") == 0) {
            dialog.dismiss();
            resourceError = true;
        } else {
            gm_store_luck_img = view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_16"));
            gm_store_luck_iv = view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_18"));
            gm_store_luck_rl = view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_28"));
            gm_store_luck_edit = view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_17"));
            gm_store_luck_close = view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_15"));
            gm_store_luck_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // If either image view is absent, no images load and the button is not wired, but
            // resourceError still becomes false.
            if (gm_store_luck_img != null && gm_store_luck_iv != null) {
                // For example, nums "2" loads img_luck2 and img_btn2 and shows the close button
                // and the input. Any value other than "2" or "3" hides the close button and leaves
                // the input at its layout visibility.
                if (nums.equals("2")) {
                    gm_store_luck_close.setVisibility(View.VISIBLE);
                    gm_store_luck_edit.setVisibility(View.VISIBLE);
                    ImageFactory.loadImageView(activity, gm_store_luck_img, "img_luck2");
                    ImageFactory.loadImageView(activity, gm_store_luck_iv, "img_btn2");
                } else if (nums.equals("3")) {
                    gm_store_luck_close.setVisibility(View.VISIBLE);
                    gm_store_luck_edit.setVisibility(View.VISIBLE);
                    ImageFactory.loadImageView(activity, gm_store_luck_img, "img_luck3");
                    ImageFactory.loadImageView(activity, gm_store_luck_iv, "img_btn3");
                } else {
                    gm_store_luck_close.setVisibility(View.INVISIBLE);
                    ImageFactory.loadImageView(activity, gm_store_luck_img, "img_luck");
                    ImageFactory.loadImageView(activity, gm_store_luck_iv, "img_btn");
                }
                gm_store_luck_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLuckGift();
                    }
                });
            }
            resourceError = false;
        }
    }

    public void getLuckGift() {
        // Variants 2 and 3 require the trimmed input to equal a fixed text; on a mismatch a toast
        // shows that text and no request is sent, while other variants skip the check.
        if (nums.equals("2")) {
            if (!gm_store_luck_edit.getText().toString().trim().equals("gm321321")) {
                Toast.makeText(activity, "정확한 내용을 입력해주십시오:gm321321", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (nums.equals("3")) {
            if (!gm_store_luck_edit.getText().toString().trim().equals("www.promo-site.example")) {
                Toast.makeText(activity, "정확한 내용을 입력해주십시오:www.promo-site.example", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Sends the prop request with nums as an int; the dialog closes on success and on failure
        // alike.
        PayUtils.getNewProp2(activity, SuperHelper.geApi().getPropShopApi() + "korea-api/luckySdk/getProp", "1", "1",
                Constant.MENU_LUCK_PACKAGE_ID, Integer.parseInt(nums), new GetPropListener() {
                    @Override
                    public void getPropSuccess(String result) {
                        BaseObj baseObj = JsonFactory.getInstance().jsonToObject(result, BaseObj.class);
                        // A toast appears only on success or on code 400; any other code closes
                        // the dialog without a message.
                        if (baseObj.isSuccess()) {
                            Toast.makeText(context, baseObj.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (baseObj.getCode() == 400) {
                            Toast.makeText(context, baseObj.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        dismiss();
                    }

                    @Override
                    public void getPropFail(String msg) {
                        dismiss();
                    }
                });
    }


    public void dismiss() {
        // The open flag in Config is cleared only when a visible dialog is actually dismissed.
        if (dialog.isShowing()) {
            if (dialog != null) {
                dialog.dismiss();
                Config.getInstance().setLuckPackageOpen(false);
            }
        }
    }

    public void show() {
        // Variants 2 and 3 also need their own image resource in Config; for example, nums "3"
        // requires img_luck3, otherwise show returns without opening.
        if ((nums.equals("3") || nums.equals("2")) && !Config.getInstance().containsResources("img_luck" + nums)) {
            return;
        }
        if (!dialog.isShowing() && !resourceError) {
            Config.getInstance().setLuckPackageOpen(true);
            dialog.show();
        }
    }

    /**
     * 替换默认dialog背景
     */
    public void setNum(String num) {
        // Changes nums without re-running initUI, so the images already loaded stay in place,
        // while show and getLuckGift use the new value.
        nums = num;
    }

    /**
     * 设置点击窗口外部是否消失
     */
    public void setCancelable(boolean cance) {
        dialog.setCancelable(cance);
    }

    /**
     * 判断弹窗是否显示
     */
    public boolean isShow() {
        return dialog.isShowing();
    }
}
