/*
 * No-argument callbacks that ask the implementer to show particular dialogs or handle a timer
 * message.
 */
package com.sellalia.sellalia_real.listener;

/**
 *描述：弹窗显示Listener
 */

public interface OnShowDialogListener {
    void showHnitDialog();

    void showGiftPack();

    void showBugLottery();

    void TimerMessage();
}
