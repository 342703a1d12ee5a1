/*
 * Shows a full-screen confirmation dialog for spending coins on an order. Construction inflates
 * the layout, wires the buttons and starts an async request for the user's coin balance. When that
 * request returns, the balance fields are filled and Allmoneys is set. The pay button does nothing
 * until that balance has arrived and covers moneys. It then sends a pay request for the stored
 * order id and reports the outcome through the PayListen callback, while show, dismiss,
 * setCancelable and isShow forward to the wrapped Dialog.
 */
package com.sellalia.sellalia_real.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellalia.sellalia_real.base.GMHelper;
import com.sellalia.sellalia_real.bean.GmPropMallBean;
import com.sellalia.sellalia_real.util.Constant;
import com.sellalia.sellalia_real.util.MResource;
import com.sellalia.sellalia_real.util.adaptation.UIUtils;
import com.cyrozo.cyrozo_real.basics.base.HttpFactory;
import com.cyrozo.cyrozo_real.basics.base.JsonFactory;
import com.cyrozo.cyrozo_real.common.listen.LinkNetworkDefeat;
import com.cyrozo.cyrozo_real.common.listen.PayListen;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;

import okhttp3.Request;

public class GmPayDialog {
    private Context context;
    private Activity activity;
    private Dialog propDialog;
    private View view;
    private float mPayAllMoney;
    /**
     * Coin balance as returned by the server; it stays null until getPropMallData succeeds, and
     * the pay button checks for that null so it stays inert before then.
     */
    private String Allmoneys;
    private TextView txt_gm_pay_all, txt_gm_pay_reduce, txt_gm_pay_has;
    private String order;
    /**
     * Coin cost of the item as a decimal integer string; it is parsed with Integer.parseInt
     * wherever it is compared.
     */
    private String moneys;
    /**
     * Receives the result of the pay request: defeat on a transport error, and pay_success or
     * pay_defeat on a server reply.
     */
    private PayListen callbacks;

    public GmPayDialog(Context context, String order, String moneys, PayListen callbacks) {
        this.context = context;
        this.order = order;
        this.moneys = moneys;
        this.callbacks = callbacks;
        // The cast requires the given context to be an Activity.
        activity = (Activity) context;
        propDialog = new Dialog(context, MResource.getIdByName(context, "style", "sellalia_style_405"));
        propDialog.setCancelable(true);
        view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "f_sellalia_layout_50"), null, false);
        final Window dialogWindow = propDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // MATCH_PARENT in both directions makes the dialog window cover the screen; the dialog
        // style supplies its look.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // initUI looks up the child views in the inflated view and starts the balance request, so
        // the request is already under way when the constructor returns.
        initUI();
        UIUtils.getInstance().register(view);
        propDialog.setContentView(view);
    }

    /**
     * 获取商城购买信息
     */
    private void getPropMallPayData(String orderId) {
        // Builds the pay endpoint from the shop API base, with the order id as a query parameter;
        // the request is sent without a signature.
        String url = SuperHelper.geApi().getPropShopApi() + "korea-api/propMall/pay?orderId=" + orderId;
        HttpFactory.getDataAsyncNoSign(url, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "获取信息=请求失败:" + e.toString());
                // A transport failure is reported as NOT_NETWORK through defeat, kept apart from
                // pay_defeat, which is used when the server refuses.
                callbacks.defeat(LinkNetworkDefeat.NOT_NETWORK);
            }

            @Override
            public void onResponse(String response) {
                Log.i("Api", "getLuckcyData:" + response);
                GmPropMallBean bean = JsonFactory.getInstance().jsonToObject(response, GmPropMallBean.class);
                // Only code 200 counts as paid; the listener then gets a fixed JSON body with code
                // 200 and an empty data array, not the server's response.
                if (bean.getCode() == 200) {
                    callbacks.pay_success("{\"code\":200,\"data\":[]}");
                } else {
                    callbacks.pay_defeat("失败");
                }
            }
        });
    }

    /**
     * 获取商城数据
     */
    private void getPropMallData() {
        // Queries the balance for the current user, game and role taken from GMHelper.
        String url = SuperHelper.geApi().getPropShopApi() + "korea-api/propMall/getInfo?userId=" + GMHelper.getInfo().getSuper_user_id()
                + "&gameId=" + GMHelper.getInfo().getGame_id() + "&roleIdPublish=" + GMHelper.getInfo().getRole_id();
        HttpFactory.getDataAsyncNoSign(url, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure only a log line is written, so Allmoneys stays null and the pay
                // button keeps doing nothing.
                Log.e(Constant.tagError, "获取信息=请求失败:" + e.toString());
            }

            @Override
            public void onResponse(String response) {
                Log.i("Api", "getLuckcyData:" + response);
                GmPropMallBean bean = JsonFactory.getInstance().jsonToObject(response, GmPropMallBean.class);
                if (bean.getCode() == 200) {
                    Log.i("Api", "getLuckcyData:" + bean.getData());
                    // Storing the balance here is what lets the pay button proceed.
                    Allmoneys = bean.getData().getCoin();
                    mPayAllMoney = Float.parseFloat(bean.getData().getSum());
                    txt_gm_pay_all.setText("현제 GM 코인:" + bean.getData().getCoin());
                    // The remaining balance is shown as balance minus cost, clamped at 0; for
                    // example, balance 500 and cost 120 shows 380, while cost 600 shows 0.
                    if (Integer.parseInt(moneys) > Integer.parseInt(Allmoneys)) {
                        txt_gm_pay_has.setText("남은 GM 코인:" + 0);
                    } else {
                        txt_gm_pay_has.setText("남은 GM 코인:" + (Integer.parseInt(Allmoneys) - Integer.parseInt(moneys)));
                    }
                }
            }
        });
    }


    /**
     * Called once from the constructor: finds the views, shows the cost, wires cancel, pay and
     * close, and starts the balance request.
     */
    public void initUI() {
        ImageView close = view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_21"));
        txt_gm_pay_all = view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_22"));
        txt_gm_pay_reduce = view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_23"));
        txt_gm_pay_has = view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_24"));
        txt_gm_pay_reduce.setText("상품 소모 GM 코인:" + moneys);
        Button btn_cancel = view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_25"));
        Button btn_pay = view.findViewById(MResource.getIdByName(context, "id", "layout_res_cyrozo_id_26"));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击关闭
                propDialog.dismiss();
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay proceeds only when the balance has loaded and covers the cost; for example,
                // cost 120 with balance 100 does nothing, with no callback and no message.
                if (Allmoneys != null && Integer.parseInt(moneys) <= Integer.parseInt(Allmoneys)) {
                    getPropMallPayData(order);
                }
            }
        });
        getPropMallData();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                propDialog.dismiss();
            }
        });
    }

    /**
     * 现实弹窗
     */
    public void show() {
        // The guard keeps a second show call from re-showing a dialog that is already visible.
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
