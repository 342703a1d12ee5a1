/*
 * TimerTask that DragHandler's case 0 arms two seconds after the icon resets; its message 1 leads
 * to docking.
 */
package app.floatwindow;

import java.util.TimerTask;

public final class DockTask extends TimerTask {
  public final FloatingMenuView owner;
  public DockTask(FloatingMenuView owner){
    this.owner = owner;
  }

  /**
   * FloatingMenuView's twin of MenuTimerTask (dock half off-screen): runs on the Timer's thread, so it only posts.
   */
  @Override public final void run() {
    this.owner.dragHandler.sendEmptyMessage(1);
  }
}
