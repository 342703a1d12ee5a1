/*
 * FloatMenuView's TimerTask whose firing leads to docking; all view work waits for dragHandler's
 * thread.
 */
package app.floatwindow;

import java.util.TimerTask;

public final class MenuTimerTask extends TimerTask {
  public final FloatMenuView owner;
  public MenuTimerTask(FloatMenuView owner){
    this.owner = owner;
  }

  /**
   * Runs on the Timer's thread, so it only posts what=1 (dock half off-screen).
   */
  @Override public final void run() {
    this.owner.dragHandler.sendEmptyMessage(1);
  }
}
