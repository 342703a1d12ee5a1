/*
 * Timer task that posts message 3 to the owner's dragHandler, so the panel toggle runs on that
 * handler's thread instead of the timer thread.
 */
package app.floatwindow;

import java.util.TimerTask;

public final class HideTask
extends TimerTask{
  public final FloatMenuView owner;
  public HideTask(FloatMenuView owner){
    this.owner = owner;
  }

  @Override public final void run() {
    this.owner.dragHandler.sendEmptyMessage(3);
  }
}
