/*
 * Watches PayVoucherDialog's cash switch, the counterpart of BalanceSwitchListener.
 */
package app.pay.ui;

import com.cyrozo.cyrozo_real.view.SwitchButton;

/**
 * The cash switch: the other side of the balance switch.
 */
public final class CashSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final PayVoucherDialog dialog;

    public CashSwitchListener(PayVoucherDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Only switching cash on clears the balance switch; switching it off changes nothing, so
        // both can be off.
        if (isChecked) {
            dialog.balanceSwitch.setChecked(false);
        }
    }
}
