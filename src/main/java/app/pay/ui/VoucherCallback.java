/*
 * Handles the voucher-count response for PayVoucherDialog. On code 200 it copies the counts from
 * data into the dialog's fields and shows them in its text views.
 */
package app.pay.ui;

import android.util.Log;

import com.cyrozo.cyrozo_real.basics.base.HttpFactory;

import okhttp3.Request;

import org.json.JSONObject;

public final class VoucherCallback extends HttpFactory.ResultCallback {
    public final PayVoucherDialog dialog;

    public VoucherCallback(PayVoucherDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onError(Request request, Exception e) {
    }

    @Override
    public final void onResponse(Object result) {
        String response = (String) result;
        Log.i("Api", "" + response);
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt("code");
            if (code == 200) {
                JSONObject data = json.getJSONObject("data");
                // getInt values widen into float fields, so a voucher count of 3 displays as
                // "3.0".
                this.dialog.voucherCount = data.getInt("voucher");
                this.dialog.specialVoucherCount = data.getInt("specialVoucher");
                this.dialog.specialVoucherCountText.setText("" + this.dialog.specialVoucherCount);
                this.dialog.voucherCountText.setText("" + this.dialog.voucherCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
