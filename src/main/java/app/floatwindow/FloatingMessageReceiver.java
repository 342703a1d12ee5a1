/*
 * Unlike MessageReceiver, it keeps no extras beyond the bubble text, so nothing is stored for a
 * later tap.
 */
package app.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * FloatingMenuView's twin of MessageReceiver: str_logout_access removes the view, str_gone_data hides
 * the bubble, any other shows the bubble with the extra msg.
 */
public final class FloatingMessageReceiver extends BroadcastReceiver {
    public final FloatingMenuView owner;

    public FloatingMessageReceiver(FloatingMenuView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("str_logout_access".equals(action)) {
            // Teardown goes through dragHandler's code 4 instead of calling destroy here, so it
            // runs on that handler's thread in order with the messages already queued.
            owner.dragHandler.sendEmptyMessage(4);
        } else if ("str_gone_data".equals(action)) {
            owner.bubb_tv_new.setVisibility(View.GONE);
            owner.rootMenuLayout.setVisibility(View.GONE);
        } else {
            owner.bubb_tv_new.setText(intent.getStringExtra("msg"));
            owner.bubb_tv_new.setVisibility(View.VISIBLE);
            owner.rootMenuLayout.setVisibility(View.VISIBLE);
            owner.startScaleAnimation();
        }
    }
}
