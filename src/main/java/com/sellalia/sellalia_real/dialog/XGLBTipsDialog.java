/*
 * Shows a full-screen, dimmed dialog with a grid of gift items and a button that opens the store
 * level screen. The constructor sets the window size, dim and cancel rules, and onCreate binds an
 * adapter to a list the dialog owns. refreshData swaps that list's contents and must come after
 * onCreate, which creates the grid and the adapter. show and dismiss set Config's level-open flag,
 * so other code can tell whether the dialog is up.
 */
package com.sellalia.sellalia_real.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.sellalia.sellalia_real.adapter.LimitedPurchasePackageTipsAdapter;
import com.sellalia.sellalia_real.base.GMHelper;
import com.sellalia.sellalia_real.bean.ne.GiftBean;
import com.sellalia.sellalia_real.bean.ne.LevelTipsBean;
import com.sellalia.sellalia_real.constant.Config;
import com.sellalia.sellalia_real.util.FastClickUtil;
import com.sellalia.sellalia_real.util.MResource;
import com.sellalia.sellalia_real.util.adaptation.UIUtils;
import com.sellalia.sellalia_real.view.StrokeTextView;

import java.util.ArrayList;
import java.util.List;

public class XGLBTipsDialog extends Dialog {
    protected View view;
    private Context context;
    private View.OnClickListener onClickListener;
    private LimitedPurchasePackageTipsAdapter adapter;
    /**
     * The adapter is given this same instance, so refreshData changes the list in place instead of
     * replacing it.
     */
    private List<GiftBean>  list =new ArrayList<>();
    private GridView gridView;
    private LevelTipsBean jsonData;

    private ImageView centerBg;

    private StrokeTextView button;
    /**
     * The context is cast to Activity, so a context that is not an Activity throws here.
     */
    public XGLBTipsDialog(Context context, View.OnClickListener listener) {
        super(context, MResource.getIdByName(context,"style","sellalia_style_405"));
        this.context = context;
        this.onClickListener = listener;

        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(lp);
        init();

    }

    private void init() {
        // The back key cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // A dim of 0.8 darkens most of the screen behind the dialog.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 设置对话框外部透明度
        attrs.dimAmount = 0.8f;

        getWindow().setAttributes(attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(context, MResource.getIdByName(context,"layout","f_sellalia_layout_52"), null);
        UIUtils.getInstance(context).register(view);
        gridView=view.findViewById(MResource.getIdByName(context,"id", "propGridView"));
        ImageView close=view.findViewById(MResource.getIdByName(context,"id", "layout_res_cyrozo_id_21"));
        button=view.findViewById(MResource.getIdByName(context,"id", "layout_res_cyrozo_id_27"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FastClickUtil.isClick returns true for a tap that follows too closely on the
                // last one, and such a tap is ignored.
                if (FastClickUtil.isClick()) return;
                // Dismissing first clears the level-open flag before the store screen opens.
                dismiss();
                GMHelper.geApi().openGMStoreLevel();
            }
        });

        setContentView(view);
        adapter=new LimitedPurchasePackageTipsAdapter(context, list);
        gridView.setAdapter(adapter);
    }

    public void refreshData(LevelTipsBean jsonData) {
        this.jsonData=jsonData;
        list.clear();
        list.addAll(this.jsonData.getItems());
        // One column per item puts every gift on a single row; three gifts give three columns.
        gridView.setNumColumns(this.list.size());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss, and close, back key and the store button all pass through
        // here, so the flag is cleared however the dialog closes.
        Config.getInstance().setLevelOpen(false);
    }

    @Override
    public void show() {
        super.show();
        Config.getInstance().setLevelOpen(true);
    }
}
