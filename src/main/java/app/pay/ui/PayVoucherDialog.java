/*
 * Payment dialog that shows a price and voucher counts with four switches, and posts a payment
 * order. onCreate sets up a borderless, non-cancelable window and fires an asynchronous request
 * for the user's voucher counts. It then sizes the window from the screen and orientation, binds
 * the views, and attaches one listener per switch plus close and pay handlers, each given this
 * dialog. The public float fields are shared state: VoucherCallback writes voucherCount and
 * specialVoucherCount when its response arrives. submitPayment sends the final order.
 */
package app.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrozo.cyrozo_real.R;
import com.cyrozo.cyrozo_real.basics.base.HttpFactory;
import com.cyrozo.cyrozo_real.basics.base.JsonFactory;
import com.cyrozo.cyrozo_real.common.bean.SupersdkPay;
import com.cyrozo.cyrozo_real.presenter.H5ShowInterfaceStatus;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;
import com.cyrozo.cyrozo_real.superutil.EncryptedDataHolder;
import com.cyrozo.cyrozo_real.view.SwitchButton;

import java.util.HashMap;

public final class PayVoucherDialog extends Dialog implements View.OnClickListener {
    public H5ShowInterfaceStatus h5Status;
    public TextView priceText;
    public TextView voucherCountText;
    public ImageView closeIcon;
    public TextView headerText;
    public TextView specialVoucherCountText;
    public TextView amountText;
    public TextView totalText;
    public TextView usedAmountText;
    public RelativeLayout payLayout;
    public SwitchButton voucherSwitch;
    public SwitchButton specialVoucherSwitch;
    public SwitchButton balanceSwitch;
    public SwitchButton cashSwitch;
    public final Context context;
    /**
     * Remains the displayed total only when payInfo is null; otherwise onCreate replaces it with
     * payInfo.getMoney().
     */
    public float totalMoney = 11000.0f;
    /**
     * Both counts stay 0 until VoucherCallback writes the values fetched in onCreate.
     */
    public float voucherCount = 0.0f;
    public float specialVoucherCount = 0.0f;
    public final SupersdkPay payInfo;
    public float widthRatio;
    public float heightRatio;
    public final String userId;
    public final String extraInfo;
    public final String gameId;

    public PayVoucherDialog(Activity activity, SupersdkPay superSDKPay, String userId, String extraInfo, String gameId) {
        super(activity);
        this.context = activity;
        this.payInfo = superSDKPay;
        this.userId = userId;
        this.extraInfo = extraInfo;
        this.gameId = gameId;
    }

    /**
     * Builds the order as a map, serializes it to JSON, encodes it through EncryptedDataHolder and
     * posts it unsigned as application/json, with PayCallback handling the reply. num is always
     * "1", and voucherType carries the specialVoucherCount argument. gameId comes from the field,
     * while userId comes from the parameter.
     */
    public final void submitPayment(String money, SupersdkPay payInfo, String userId, String orderId, String voucherCount, String specialVoucherCount) {
        HashMap hashMap = new HashMap();
        hashMap.put("orderId", orderId);
        hashMap.put("userId", userId);
        hashMap.put("gameId", gameId);
        hashMap.put("totalAmount", money);
        hashMap.put("goodId", payInfo.getGood_id());
        hashMap.put("goodName", payInfo.getGood_name());
        hashMap.put("num", "1");
        hashMap.put("voucher", voucherCount);
        hashMap.put("voucherType", specialVoucherCount);
        String json = JsonFactory.getInstance().toJson(hashMap);
        HttpFactory.postDataAsyncNoSign(SuperHelper.geApi().getPropShopApi() + "korea-api/payerMax/pay", EncryptedDataHolder.getInstance(SuperHelper.geApi().getContext()).encode(json), new PayCallback(this), "application/json");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must run before setContentView below, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.f_cyrozo_layout_277);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Not cancelable, so back presses and outside touches don't close the dialog.
        this.setCancelable(false);
        HashMap hashMap = new HashMap();
        hashMap.put("userId", userId);
        String json = JsonFactory.getInstance().toJson(hashMap);
        System.out.println(json);
        // VoucherCallback writes into voucherCountText and specialVoucherCountText, which are
        // bound only further down in this method.
        HttpFactory.postDataAsync(SuperHelper.geApi().getPropShopApi() + "korea-api/userVoucherInfo/getVoucher", EncryptedDataHolder.getInstance(SuperHelper.geApi().getContext()).encode(json), new VoucherCallback(this));

        Display defaultDisplay = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int orientation = this.context.getResources().getConfiguration().orientation;
        // Landscape takes half the width and 80% of the height, and portrait the reverse; a
        // 2400x1080 landscape screen gives 1200x864. Any other orientation keeps the default
        // window size.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attributes.width = (int) (point.x * 0.5);
            attributes.height = (int) (point.y * 0.8);
            this.getWindow().setAttributes(attributes);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            attributes.width = (int) (point.x * 0.8);
            attributes.height = (int) (point.y * 0.5);
            this.getWindow().setAttributes(attributes);
        }

        priceText = findViewById(R.id.f_cyrozo_layout_277_204);
        voucherCountText = findViewById(R.id.f_cyrozo_layout_277_205);
        closeIcon = findViewById(R.id.f_cyrozo_layout_277_203);
        headerText = findViewById(R.id.f_cyrozo_layout_277_208);
        specialVoucherCountText = findViewById(R.id.f_cyrozo_layout_277_209);
        amountText = findViewById(R.id.f_cyrozo_layout_277_212);
        totalText = findViewById(R.id.f_cyrozo_layout_277_220);
        usedAmountText = findViewById(R.id.f_cyrozo_layout_277_222);
        payLayout = findViewById(R.id.f_cyrozo_layout_277_223);
        voucherSwitch = findViewById(R.id.f_cyrozo_layout_277_207);
        specialVoucherSwitch = findViewById(R.id.f_cyrozo_layout_277_211);
        balanceSwitch = findViewById(R.id.f_cyrozo_layout_277_215);
        cashSwitch = findViewById(R.id.f_cyrozo_layout_277_217);
        // With payInfo present, both the price and the total show its money value prefixed with ₩.
        if (payInfo != null) {
            totalMoney = payInfo.getMoney();
            priceText.setText("₩" + payInfo.getMoney());
        }
        totalText.setText("₩" + totalMoney);
        usedAmountText.setText("₩0.0");
        this.balanceSwitch.setOnCheckedChangeListener(new BalanceSwitchListener(this));
        this.cashSwitch.setOnCheckedChangeListener(new CashSwitchListener(this));
        this.voucherSwitch.setOnCheckedChangeListener(new VoucherSwitchListener(this));
        this.specialVoucherSwitch.setOnCheckedChangeListener(new SpecialVoucherSwitchListener(this));
        this.closeIcon.setOnClickListener(new CloseClickListener(this));
        this.payLayout.setOnClickListener(new PayClickListener(this));
    }

    /**
     * Does nothing; clicks on the close icon and the pay layout go to the listeners attached in
     * onCreate.
     */
    @Override
    public final void onClick(View v) {
    }
}
