/*
 * Shows a full-screen tips dialog with a message, an optional title and a horizontal list of gift
 * items decoded from a JSON array. The constructor stores the message and the OK listener,
 * inflates the layout and calls initUI. initUI parses the gifts, binds them to the list adapter
 * and wires the close and OK views. setTitle can change the title afterwards, and the OK view
 * dismisses the dialog before calling the caller's listener.
 */
package com.sellalia.sellalia_real.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellalia.sellalia_real.adapter.KakaoDialogGiftItemAdpater;
import com.sellalia.sellalia_real.bean.ne.KaKaoLoginHaoLiBean;
import com.sellalia.sellalia_real.util.MResource;
import com.sellalia.sellalia_real.util.adaptation.UIUtils;
import com.sellalia.sellalia_real.view.HorizontalListView;
import com.cyrozo.cyrozo_real.basics.base.JsonFactory;

import java.util.ArrayList;
import java.util.List;

public class KakaoTipsDialog {

    private Context context;
    private Activity activity;
    private Dialog propDialog;
    private View view;
    private String title, message;
    private View.OnClickListener onClickListener;
    /**
     * Gift items shown in the list; replaced by the parsed list when JSON is given, otherwise left
     * empty.
     */
    private List<KaKaoLoginHaoLiBean.GiftsBean.GiftsItemsBean> listItems = new ArrayList<>();
    private KakaoDialogGiftItemAdpater kakaoDialogGiftItemAdpater;

    /**
     * 提示弹窗
     *
     * @param context     (上下文)
     * @param message     (提示文本)
     * @param giftsJson   (礼包数据)
     * @param okListeners 确定事件
     */
    public KakaoTipsDialog(Context context, String message, String giftsJson, View.OnClickListener okListeners) {
        this.context = context;
        // The cast requires an Activity; the activity is what the list adapter receives.
        this.activity = (Activity) context;
        this.message = message;
        onClickListener = okListeners;
        propDialog = new Dialog(context, MResource.getIdByName(context, "style", "sellalia_style_405"));
        propDialog.setCancelable(true);
        view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "f_sellalia_layout_47"), null, false);
        final Window dialogWindow = propDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        initUI(giftsJson);
        UIUtils.getInstance().register(view);
        propDialog.setContentView(view);
    }

    public void initUI(String gifts) {
        ImageView close = view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_12"));
        TextView mTitle = view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_11"));
        TextView mContent = view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_9"));
        TextView mOk = view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_13"));
        HorizontalListView mListView = view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_10"));
        //检查数据
        listItems.clear();
        // A null gifts string leaves the list empty, so the adapter shows no items.
        if (gifts != null) {
            listItems = JsonFactory.getInstance().jsonToList(gifts, KaKaoLoginHaoLiBean.GiftsBean.GiftsItemsBean.class);
        }
        // When called from the constructor, title is still null, so a title only appears once
        // setTitle is called.
        if (title != null) {
            mTitle.setText(title);
        }
        //匹配数据
        kakaoDialogGiftItemAdpater = new KakaoDialogGiftItemAdpater(activity, listItems);
        mListView.setAdapter(kakaoDialogGiftItemAdpater);
        kakaoDialogGiftItemAdpater.notifyDataSetChanged();
        mContent.setText(message);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propDialog.dismiss();
            }
        });
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the listener then runs with the clicked view,
                // so the listener sees an already closed dialog.
                propDialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // The title is kept in the field so that a later initUI call applies it, and the view text
        // is also set right away.
        this.title = title;
        ((TextView) view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_11"))).setText(title);
    }

    /**
     * 现实弹窗
     */
    public void show() {
        if (!propDialog.isShowing()) {
            propDialog.show();
        }
    }

    /**
     * 销毁弹窗
     */
    public void dismiss() {
        if (propDialog != null)
            propDialog.dismiss();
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
