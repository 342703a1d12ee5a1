/*
 * TimerTask that, through dragHandler's code 0, resets the icon, and that step in turn arms
 * DockTask, chaining the idle and docking steps.
 */
package app.floatwindow;

import java.util.TimerTask;

public final class IconResetTask extends TimerTask {
  public final FloatingMenuView owner;
  public IconResetTask(FloatingMenuView owner){
    this.owner = owner;
  }

  /**
   * FloatingMenuView's twin of IdleTask (idle icon, then docking): runs on the Timer's thread, so it only posts.
   */
  @Override public final void run() {
    this.owner.dragHandler.sendEmptyMessage(0);
  }
}
