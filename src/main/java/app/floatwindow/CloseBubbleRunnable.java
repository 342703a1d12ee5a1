/*
 * Runnable that reaches the float view through BrowserHost's handler owner and resets its bubble
 * state.
 */
package app.floatwindow;

import android.view.View;

/**
 * 清空待处理内容并隐藏气泡与菜单
 */
public final class CloseBubbleRunnable implements Runnable {

    public final BrowserHost holder;

    public CloseBubbleRunnable(BrowserHost holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Clears the payload and hides the bubble and menu, but leaves pendingAction as it was.
        FloatMenuView buoy = holder.handler.owner;
        // Empty rather than null, matching the default that MessageReceiver's orEmpty gives the
        // payload.
        buoy.pendingPayload = "";
        buoy.bubbleText.setVisibility(View.GONE);
        holder.handler.owner.menuPanel.setVisibility(View.GONE);
    }
}
