/*
 * Callbacks for the logout result, with success, failure and no-network broadcast actions built by
 * TextConcat.concat from this interface's name and LinkNetworkDefeat's constants.
 */
package com.cyrozo.cyrozo_real.common.listen;

import com.cyrozo.cyrozo_real.common.bean.TextConcat;

public interface LogoutListen extends LinkNetworkDefeat {
    public final static String ACTION_SUCCESS = TextConcat.concat(LogoutListen.class.getName(), SUCCESS);
    public final static String ACTION_DEFEAT = TextConcat.concat(LogoutListen.class.getName(), DEFEAT);
    public final static String ACTION_NOT_NETWORK = TextConcat.concat(LogoutListen.class.getName(), NOT_NETWORK);

    public void logout_success(String msg);

    public void logout_defeat(String msg);
}
