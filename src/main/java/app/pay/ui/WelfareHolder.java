/*
 * Holds one Dialog reference, mutable and null until someone assigns it.
 */
package app.pay.ui;

import android.app.Dialog;

/**
 * The welfare pop-up: its button (WelfareClickListener) opens the GM welfare store and closes it.
 */
public final class WelfareHolder {
    public Dialog dialog;
}
