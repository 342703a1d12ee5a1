/*
 * Callbacks for the login result; DoHandle broadcasts the login outcome under ACTION_SUCCESS or
 * ACTION_DEFEAT, each built from this interface's name and LinkNetworkDefeat's matching constant.
 */
package com.cyrozo.cyrozo_real.common.listen;

import com.cyrozo.cyrozo_real.common.bean.TextConcat;

public interface LoginListen extends LinkNetworkDefeat {
    public final static String ACTION_SUCCESS = TextConcat.concat(LoginListen.class.getName(), SUCCESS);
    public final static String ACTION_DEFEAT = TextConcat.concat(LoginListen.class.getName(), DEFEAT);
    public final static String ACTION_NOT_NETWORK = TextConcat.concat(LoginListen.class.getName(), NOT_NETWORK);

    public void login_success(String msg);

    public void login_defeat(String msg);
}
