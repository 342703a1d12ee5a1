/*
 * Callbacks for a role report's result, with broadcast actions for success, failure and no
 * network, each built by TextConcat.concat from this interface's name and LinkNetworkDefeat's
 * constant.
 */
package com.cyrozo.cyrozo_real.common.listen;

import com.cyrozo.cyrozo_real.common.bean.TextConcat;

public interface GameInforListen extends LinkNetworkDefeat {
    public final static String ACTION_SUCCESS = TextConcat.concat(GameInforListen.class.getName(), SUCCESS);
    public final static String ACTION_DEFEAT = TextConcat.concat(GameInforListen.class.getName(), DEFEAT);
    public final static String ACTION_NOT_NETWORK = TextConcat.concat(GameInforListen.class.getName(), NOT_NETWORK);

    public void game_info_success(String msg);

    public void game_info_defeat(String msg);
}
