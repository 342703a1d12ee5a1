package app.pay.ui;

import android.view.View;

/**
 * The close icon, the only way out of the voucher dialog: it closes, and the pay ends unpaid.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final PayVoucherDialog dialog;

    public CloseClickListener(PayVoucherDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        dialog.h5Status.H5ShowFail();
    }
}
