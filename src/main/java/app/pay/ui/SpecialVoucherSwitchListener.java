/*
 * Refreshes the displayed voucher and remaining amounts whenever the special voucher switch
 * changes, on or off, through VoucherSwitchListener.showAmounts.
 */
package app.pay.ui;

import com.cyrozo.cyrozo_real.view.SwitchButton;

/**
 * The special voucher switch: the amounts are worked out again (VoucherSwitchListener).
 */
public final class SpecialVoucherSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final PayVoucherDialog dialog;

    public SpecialVoucherSwitchListener(PayVoucherDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
        VoucherSwitchListener.showAmounts(dialog);
    }
}
