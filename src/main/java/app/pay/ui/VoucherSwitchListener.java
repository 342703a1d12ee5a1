/*
 * Works out what PayVoucherDialog's voucher switches cover, for both the on-screen figures and
 * PayClickListener's request.
 */
package app.pay.ui;

import com.cyrozo.cyrozo_real.view.SwitchButton;

/**
 * The voucher switch. Switched-on vouchers are spent whole, the voucher first, the special voucher on what it
 * leaves, never more than the price; the dialog shows what they cover and what is left to pay.
 */
public final class VoucherSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final PayVoucherDialog dialog;

    public VoucherSwitchListener(PayVoucherDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
        showAmounts(dialog);
    }

    static float voucherUsed(PayVoucherDialog dialog) {
        // Capped at the price: voucherCount 30 against totalMoney 20 spends 20, and an off switch
        // spends 0.
        return dialog.voucherSwitch.isChecked() ? Math.min(dialog.voucherCount, dialog.totalMoney) : 0.0f;
    }

    static float specialVoucherUsed(PayVoucherDialog dialog) {
        // Takes only what the first voucher left: price 20, voucher 15 and special 10, both on,
        // gives 5 here; with the voucher off it gives 10.
        return dialog.specialVoucherSwitch.isChecked() ? Math.min(dialog.specialVoucherCount, dialog.totalMoney - voucherUsed(dialog)) : 0.0f;
    }

    static void showAmounts(PayVoucherDialog dialog) {
        // Continuing that example, used is 20 and the total shows ₩0.0, a float's text form.
        float used = voucherUsed(dialog) + specialVoucherUsed(dialog);
        dialog.usedAmountText.setText("₩" + used);
        dialog.totalText.setText("₩" + (dialog.totalMoney - used));
    }
}
