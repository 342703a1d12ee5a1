/*
 * The constructor inflates the layout, wires the items and copies the ball's window settings; show
 * adds the window and arms a one-shot Timer, and dismiss undoes both, so a panel can be shown
 * again only after a dismiss.
 */
package app.floatwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.Timer;

/**
 * 右侧菜单: for a ball docked on the right edge, the menu items in a window of their own at x and the
 * ball's y. It closes on an item (after which the item acts) or 3 s after showing (PingTask); either
 * way its action (setMenuDismiss) runs last.
 */
public final class ControlPanel implements View.OnClickListener, Handler.Callback {
    public final MenuClickListener listener;
    public final Activity activity;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    public final View contentView;
    /**
     * Built with this as its callback on the constructing thread's Looper, so ControlPanel must be
     * created on a thread that has one.
     */
    public final Handler handler = new Handler(this);
    public Timer pingTimer;
    /**
     * The close action; handleMessage and onClick both call it, so setMenuDismiss must come before
     * show.
     */
    public MenuAction actions;

    /** Runs after the panel has closed. */
    public interface MenuAction {
        void runAction();
    }

    public ControlPanel(int x, MenuClickListener listener, Activity activity, WindowManager windowManager,
                        WindowManager.LayoutParams ballParams) {
        this.listener = listener;
        this.activity = activity;
        this.windowManager = windowManager;
        contentView = View.inflate(activity, ResourceIds.getResId(activity, "layout", "f_cyrozo_layout_287"), null);
        item("f_cyrozo_layout_288_258").setOnClickListener(this);
        item("f_cyrozo_layout_283_245").setOnClickListener(this);
        item("f_cyrozo_drawable_228_248").setOnClickListener(this);
        // The only item with a listener of its own, so its taps never reach onClick below.
        item("f_cyrozo_layout_285_251").setOnClickListener(new ActionClickListener(this, listener));
        item("f_cyrozo_layout_284_250").setOnClickListener(this);
        item("f_cyrozo_layout_286_252").setOnClickListener(this);
        item("f_cyrozo_drawable_229_254").setOnClickListener(this);
        // Same window kind as the ball's, placed from the top-left corner.
        layoutParams.type = ballParams.type;
        layoutParams.format = ballParams.format;
        layoutParams.flags = ballParams.flags;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = x;
        // Copied once: the panel does not follow the ball if the ball moves later.
        layoutParams.y = ballParams.y;
    }

    private View item(String id) {
        return contentView.findViewById(ResourceIds.getResId(activity, "id", id));
    }

    public void setMenuDismiss(MenuAction action) {
        actions = action;
    }

    public void show() {
        windowManager.addView(contentView, layoutParams);
        // A new Timer on each show; its thread lasts until dismiss cancels it.
        pingTimer = new Timer();
        pingTimer.schedule(new PingTask(this), 3000);
    }

    /** Removes the window (if shown) and its timer; the action is left to the caller. */
    public void dismiss() {
        // Cancelling stops a timeout that has not yet fired from closing the panel a second time
        // after a tap.
        if (pingTimer != null) {
            pingTimer.cancel();
            pingTimer = null;
        }
        // Removes only a window that is attached, so a second dismiss does nothing.
        if (contentView.getParent() != null) {
            windowManager.removeView(contentView);
        }
    }

    /** what=0 from PingTask: time is up. */
    @Override
    public boolean handleMessage(Message msg) {
        // msg.what is not checked; any message counts as the timeout.
        dismiss();
        actions.runAction();
        return true;
    }

    @Override
    public void onClick(View v) {
        // The window is gone before the listener runs.
        dismiss();
        int id = v.getId();
        // Ids are resolved by name on every tap; only f_cyrozo_drawable_229_254, the last item
        // wired to this listener, reaches the else.
        if (id == ResourceIds.getResId(activity, "id", "f_cyrozo_layout_288_258")) {
            listener.onMain();
        } else if (id == ResourceIds.getResId(activity, "id", "f_cyrozo_layout_283_245")) {
            listener.onLogout();
        } else if (id == ResourceIds.getResId(activity, "id", "f_cyrozo_drawable_228_248")) {
            listener.goKefu("service");
        } else if (id == ResourceIds.getResId(activity, "id", "f_cyrozo_layout_284_250")) {
            listener.onGift();
        } else if (id == ResourceIds.getResId(activity, "id", "f_cyrozo_layout_286_252")) {
            listener.onRecharge();
        } else {
            listener.onHelp();
        }
        actions.runAction();
    }
}
