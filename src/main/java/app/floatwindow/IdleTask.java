/*
 * TimerTask for FloatMenuView whose only job is to hand the idle step to dragHandler's thread.
 */
package app.floatwindow;

import java.util.TimerTask;

public final class IdleTask extends TimerTask {
  public final FloatMenuView owner;
  public IdleTask(FloatMenuView owner){
    this.owner = owner;
  }

  /**
   * Runs on the Timer's thread, so it only posts what=0 (idle icon, then docking).
   */
  @Override public final void run() {
    this.owner.dragHandler.sendEmptyMessage(0);
  }
}
