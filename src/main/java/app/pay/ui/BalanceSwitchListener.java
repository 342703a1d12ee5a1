/*
 * Watches PayVoucherDialog's balance switch so that it and the cash switch are never left on
 * together.
 */
package app.pay.ui;

import com.cyrozo.cyrozo_real.view.SwitchButton;

/**
 * The balance switch: the rest is paid from the balance or in cash, so switching one on switches the other off.
 */
public final class BalanceSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final PayVoucherDialog dialog;

    public BalanceSwitchListener(PayVoucherDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Only switching on acts; switching the balance off leaves cash as it was, so both may end
        // up off.
        if (isChecked) {
            dialog.cashSwitch.setChecked(false);
        }
    }
}
