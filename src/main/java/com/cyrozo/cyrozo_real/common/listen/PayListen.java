/*
 * Callbacks for the payment result; DoHandle broadcasts each order's outcome under ACTION_SUCCESS
 * or ACTION_DEFEAT, whose names join this interface's name with LinkNetworkDefeat's constants.
 */
package com.cyrozo.cyrozo_real.common.listen;

import com.cyrozo.cyrozo_real.common.bean.TextConcat;

public interface PayListen extends LinkNetworkDefeat {
    public final static String ACTION_SUCCESS = TextConcat.concat(PayListen.class.getName(), SUCCESS);
    public final static String ACTION_DEFEAT = TextConcat.concat(PayListen.class.getName(), DEFEAT);
    public final static String ACTION_NOT_NETWORK = TextConcat.concat(PayListen.class.getName(), NOT_NETWORK);

    public void pay_success(String msg);

    public void pay_defeat(String msg);
}
