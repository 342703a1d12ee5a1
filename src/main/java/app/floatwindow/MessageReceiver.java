/*
 * Each bubble broadcast overwrites all five pending fields, so only the latest message's tap data
 * survives; teardown goes through dragHandler's code 4 instead of calling destroy directly.
 */
package app.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 消息气泡: str_user_data / str_message_reply_data show the bubble with the message's text and keep what
 * its tap does (extras action, payload, url, json, params; see handleMenuClick); str_gone_data hides it;
 * str_logout_access removes the float view.
 */
public final class MessageReceiver extends BroadcastReceiver {
    public final FloatMenuView owner;

    public MessageReceiver(FloatMenuView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("str_logout_access".equals(action)) {
            owner.dragHandler.sendEmptyMessage(4);
        } else if ("str_gone_data".equals(action)) {
            owner.bubbleText.setVisibility(View.GONE);
            owner.menuPanel.setVisibility(View.GONE);
        } else {
            // Missing extras get defaults: action 0, and payload and url "", while json and params
            // stay null, so handleMenuClick has to allow null for those two.
            owner.pendingAction = intent.getIntExtra("action", 0);
            owner.pendingPayload = orEmpty(intent.getStringExtra("payload"));
            owner.targetUrl = orEmpty(intent.getStringExtra("url"));
            owner.jsonData = intent.getStringExtra("json");
            owner.params = intent.getStringExtra("params");
            owner.bubbleText.setText(intent.getStringExtra("msg"));
            owner.bubbleText.setVisibility(View.VISIBLE);
            owner.menuPanel.setVisibility(View.VISIBLE);
            owner.startScaleAnimation();
        }
    }

    /**
     * Maps null to "", so payload and url are never null after a bubble arrives.
     */
    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
