/*
 * Sends PayVoucherDialog's payment with the voucher amounts as they stand at the click.
 */
package app.pay.ui;

import android.view.View;

/**
 * The pay button: the price, the order and the vouchers the switches spend go to korea-api/payerMax/pay.
 */
public final class PayClickListener implements View.OnClickListener {
    public final PayVoucherDialog dialog;

    public PayClickListener(PayVoucherDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Amounts come from the same functions as the displayed figures, so the request matches
        // the screen; numbers go as strings, e.g. "20.0".
        dialog.submitPayment("" + dialog.totalMoney, dialog.payInfo, dialog.userId, dialog.extraInfo,
                "" + VoucherSwitchListener.voucherUsed(dialog), "" + VoucherSwitchListener.specialVoucherUsed(dialog));
    }
}
