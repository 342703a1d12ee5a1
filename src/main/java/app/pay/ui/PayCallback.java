/*
 * Finishes a pay request from PayVoucherDialog: on a network error or any answer the dialog is
 * dismissed first, then its h5Status shows success or failure.
 */
package app.pay.ui;

import android.util.Log;

import com.cyrozo.cyrozo_real.basics.base.HttpFactory;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * The answer of korea-api/payerMax/pay: code 200 is paid, anything else (or no answer) is not; the dialog closes.
 */
public final class PayCallback extends HttpFactory.ResultCallback {
    public final PayVoucherDialog dialog;

    public PayCallback(PayVoucherDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onError(Request request, Exception e) {
        dialog.dismiss();
        dialog.h5Status.H5ShowFail();
    }

    @Override
    public final void onResponse(Object result) {
        String response = (String) result;
        Log.i("Api", "" + response);
        boolean paid = false;
        try {
            // A body that is not JSON or has no integer code throws here and leaves paid false, so
            // {"code":200} counts as paid while {"code":500} or plain text does not.
            paid = new JSONObject(response).getInt("code") == 200;
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
        if (paid) {
            dialog.h5Status.H5ShowSuccess();
        } else {
            dialog.h5Status.H5ShowFail();
        }
    }
}
