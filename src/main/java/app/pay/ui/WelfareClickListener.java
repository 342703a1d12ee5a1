/*
 * On click, broadcasts a success event carrying a welfare page URL built from the new API base,
 * then dismisses the owner's dialog if there is one.
 */
package app.pay.ui;

import android.app.Dialog;
import android.view.View;

import com.cyrozo.cyrozo_real.common.listen.PopIndexListen;
import com.cyrozo.cyrozo_real.presenter.SuperHelper;
import com.cyrozo.cyrozo_real.superutil.SuperUtil;

import java.util.HashMap;

public final class WelfareClickListener implements View.OnClickListener {
    public final WelfareHolder owner;

    public WelfareClickListener(WelfareHolder welfareHolder) {
        this.owner = welfareHolder;
    }

    @Override
    public final void onClick(View view) {
        HashMap hashMap = new HashMap();
        hashMap.put("json", "9");
        hashMap.put("url", SuperHelper.geApi().getNewApi() + "/super/welfare");
        SuperUtil.send_broadcast(PopIndexListen.ACTION_SUCCESS, hashMap);
        Dialog dialog = owner.dialog;
        // A null dialog is skipped, so the broadcast still goes out even with no dialog to close.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
