/*
 * Timer tasks only post codes here, so all timer, position and flag changes for FloatingMenuView,
 * and every window update, happen on this handler's thread.
 */
package app.floatwindow;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * FloatingMenuView's twin of WindowHandler: 0 idle icon, 1 docks half off-screen, 2 drifts one step to
 * the nearer edge, 3 toggles the panel, 4 tears down.
 */
public final class DragHandler extends Handler {
    public final FloatingMenuView owner;

    public DragHandler(FloatingMenuView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Any pending icon reset is cancelled so it cannot fire again, then DockTask is
                // armed for 2 s later.
                owner.floatIcon.setImageResource(owner.fallbackIconResId);
                if (owner.iconTimer != null) { owner.iconTimer.cancel(); owner.iconTimer = null; }
                if (owner.iconResetTask != null) { owner.iconResetTask.cancel(); owner.iconResetTask = null; }
                owner.idleTimer = new Timer();
                owner.dockTask = new DockTask(owner);
                owner.idleTimer.schedule(owner.dockTask, 2000L);
                return;
            case 1:
                if (owner.idleTimer != null) { owner.idleTimer.cancel(); owner.idleTimer = null; }
                if (owner.dockTask != null) { owner.dockTask.cancel(); owner.dockTask = null; }
                // Half the button sits past the edge: screenWidth 1080 and buttonWidth 120 give x
                // 1020 on the right, -60 on the left.
                owner.layoutParams.x = owner.snapToRight
                        ? owner.screenWidth - owner.buttonWidth / 2 : -owner.buttonWidth / 2;
                owner.windowManager.updateViewLayout(owner, owner.layoutParams);
                owner.pendingEdgeSnap = true;
                return;
            case 2: {
                int max = owner.screenWidth - owner.buttonWidth;
                // arg1 is the current x and arg2 the y; an x at or past half the screen width
                // drifts right.
                owner.snapToRight = owner.screenWidth / 2 <= msg.arg1;
                // Steps of edgeThreshold, clamped to [0, max]: with max 960 and edgeThreshold 40,
                // x 900 goes to 940, then 960, where the drift stops.
                int targetX = owner.snapToRight
                        ? Math.min(msg.arg1 + owner.edgeThreshold, max) : Math.max(msg.arg1 - owner.edgeThreshold, 0);
                owner.layoutParams.x = targetX;
                // Only a negative y is clamped, which keeps the top edge on screen.
                owner.layoutParams.y = Math.max(msg.arg2, 0);
                owner.windowManager.updateViewLayout(owner, owner.layoutParams);
                owner.pendingEdgeSnap = false;
                if (targetX == 0 || targetX == max) {
                    owner.scheduleAutoHide();
                    return;
                }
                // Reposts every 18 ms with the new x and an unchanged y until an edge is reached.
                Message next = obtainMessage(2, targetX, msg.arg2);
                sendMessageDelayed(next, 18);
                return;
            }
            case 3:
                owner.togglePanel();
                return;
            case 4:
                owner.destroy();
                return;
            default:
        }
    }
}
