/*
 * Creates the menu view's InfoDialog the first time it runs and keeps it, reaching the view
 * through holder.handler.owner.
 */
package app.floatwindow;

/**
 * 按需创建 InfoDialog
 */
public final class LazyDialogRunnable implements Runnable {

    public final BrowserHost holder;

    public LazyDialogRunnable(BrowserHost holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        FloatMenuView buoy = holder.handler.owner;
        if (buoy.infoDialog == null) {
            buoy.infoDialog = new InfoDialog(
                    holder.handler.owner.activity);
        }
    }
}
