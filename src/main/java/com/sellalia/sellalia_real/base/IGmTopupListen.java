/*
 * Single-method callback the store calls when its top-up button is tapped.
 */
package com.sellalia.sellalia_real.base;

/**
 * 充值按钮回调：商城里点“充值”时通知游戏
 */
public interface IGmTopupListen {
    void onTopupClick();
}
