/*
 * On each timer run, sends empty message 0 to the control panel's handler, which handles it on
 * that handler's looper.
 */
package app.floatwindow;

import java.util.TimerTask;

public final class PingTask extends TimerTask {
    public final ControlPanel panel;

    public PingTask(ControlPanel menu) {
        this.panel = menu;
    }

    @Override
    public final void run() {
        this.panel.handler.sendEmptyMessage(0);
    }
}
