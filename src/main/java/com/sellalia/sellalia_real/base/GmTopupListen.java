/*
 * Older top-up callback that receives a message string; IGmTopupListen takes no argument.
 */
package com.sellalia.sellalia_real.base;

/**
 * 旧版充值按钮回调（带参数），见 GMHelper.openGMStore(Activity, GmTopupListen)
 */
@Deprecated
public interface GmTopupListen {
    void onTopupClick(String msg);
}
