/*
 * Message dispatcher for the floating menu view, switched on what codes 0 to 4, with all state
 * kept in the owner's fields. Code 2 picks a side, stores it in dockRight and reposts itself every
 * 18 ms until the view reaches an edge. Code 1 later reads dockRight to tuck the view half off
 * that edge. Code 0 restarts a 2-second MenuTimerTask, code 3 toggles the panel, and code 4
 * cancels the timers and removes the window.
 */
package app.floatwindow;

import android.os.Handler;
import android.os.Message;
import android.view.ViewManager;
import android.view.WindowManager;

import java.util.Timer;

/**
 * Handles the floating window's messages: icon reset with a delayed timer,
 * edge docking, drifting toward an edge, panel toggle and teardown.
 */
public final class WindowHandler extends Handler {
    public final FloatMenuView owner;

    public WindowHandler(FloatMenuView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                // Swaps the icon and drops any pending hide timer and idle task. Then it starts a
                // fresh dragTimer whose MenuTimerTask fires once after 2000 ms.
                owner.menuIcon.setImageResource(owner.altIconRes);
                if (owner.hideTimer != null) {
                    owner.hideTimer.cancel();
                    owner.hideTimer = null;
                }
                if (owner.idleTask != null) {
                    owner.idleTask.cancel();
                    owner.idleTask = null;
                }
                owner.dragTimer = new Timer();
                MenuTimerTask menuTask = new MenuTimerTask(owner);
                owner.menuTimerTask = menuTask;
                owner.dragTimer.schedule(menuTask, 2000L);
                return;
            }
            case 1: {
                // Cancels the 2-second timer from code 0, so its task cannot fire after docking.
                if (owner.dragTimer != null) {
                    owner.dragTimer.cancel();
                    owner.dragTimer = null;
                }
                if (owner.menuTimerTask != null) {
                    owner.menuTimerTask.cancel();
                    owner.menuTimerTask = null;
                }
                // Half of the view stays on screen. With screenWidth 1080 and viewWidth 100, right
                // docking gives x = 1030 and left docking gives x = -50.
                if (owner.dockRight) {
                    owner.layoutParams.x = owner.screenWidth - owner.viewWidth / 2;
                    owner.windowManager.updateViewLayout(owner, owner.layoutParams);
                    owner.snapped = true;
                } else {
                    owner.layoutParams.x = -owner.viewWidth / 2;
                    owner.windowManager.updateViewLayout(owner, owner.layoutParams);
                    owner.snapped = true;
                }
                return;
            }
            case 2: {
                // Drift step by step toward the nearer side of the screen
                int rawX = msg.arg1;
                int targetX;
                // A view exactly at the middle (rawX equal to screenWidth / 2) counts as the right
                // half. Each step moves edgeMargin pixels outward and clamps to 0 or to
                // screenWidth - viewWidth.
                if (owner.screenWidth / 2 > rawX) {
                    owner.dockRight = false;
                    targetX = rawX - owner.edgeMargin;
                    if (targetX < 0) targetX = 0;
                } else {
                    owner.dockRight = true;
                    targetX = rawX + owner.edgeMargin;
                    if (targetX > owner.screenWidth - owner.viewWidth) {
                        targetX = owner.screenWidth - owner.viewWidth;
                    }
                }
                owner.moveTo(targetX, msg.arg2);

                // Stops once the view is clamped to an edge. With screenWidth 1080, viewWidth 100,
                // edgeMargin 20 and rawX 300, the view is on the left side and steps through 280,
                // 260, and so on down to 0, one step every 18 ms.
                if (targetX >= owner.screenWidth - owner.viewWidth
                        || targetX == 0) {
                    return;
                }
                // The next step starts from the new x, and arg2 and obj are carried over
                // unchanged.
                Message next = new Message();
                next.what = 2;
                next.arg1 = targetX;
                next.arg2 = msg.arg2;
                next.obj = msg.obj;
                owner.dragHandler.sendMessageDelayed(next, 18);
                return;
            }
            case 3: {
                // What 3 is the code that HideTask posts from its timer thread.
                owner.togglePanel();
                return;
            }
            case 4: {
                try {
                    // All seven timers and tasks are cancelled first, so none of them can fire
                    // after the view is torn down.
                    if (owner.hideTimer != null) { owner.hideTimer.cancel(); owner.hideTimer = null; }
                    if (owner.idleTask != null) { owner.idleTask.cancel(); owner.idleTask = null; }
                    if (owner.dragTimer != null) { owner.dragTimer.cancel(); owner.dragTimer = null; }
                    if (owner.menuTimerTask != null) { owner.menuTimerTask.cancel(); owner.menuTimerTask = null; }
                    if (owner.showTimer != null) { owner.showTimer.cancel(); owner.showTimer = null; }
                    if (owner.hideTask != null) { owner.hideTask.cancel(); owner.hideTask = null; }
                    if (owner.startTimer != null) { owner.startTimer.cancel(); owner.startTimer = null; }

                    owner.activity.unregisterReceiver(owner.messageReceiver);
                    // Passing null clears every pending message and runnable on callbackHandler.
                    owner.callbackHandler.removeCallbacksAndMessages(null);

                    ControlPanel popup = owner.menuPopup;
                    if (popup != null) popup.dismiss();

                    ViewManager vm = owner.windowManager;
                    if (vm != null) vm.removeView(owner);
                } catch (Exception ignored) {
                }
                return;
            }
            default:
                return;
        }
    }
}
