/*
 * Callbacks for opening the index page, with a single success broadcast action built by
 * TextConcat.concat from this interface's name and LinkNetworkDefeat's SUCCESS.
 */
package com.cyrozo.cyrozo_real.common.listen;

import com.cyrozo.cyrozo_real.common.bean.TextConcat;

public interface PopIndexListen extends LinkNetworkDefeat {
    public final static String ACTION_SUCCESS = TextConcat.concat(PopIndexListen.class.getName(), SUCCESS);

    /**
     * indexMethod is the broadcast's "json" extra, url its "url" and params its "params".
     */
    public void go_index_success(String indexMethod, String url, String params);

    public void pay_defeat(String msg);
}
