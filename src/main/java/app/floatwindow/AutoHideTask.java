/*
 * TimerTask that asks FloatMenuView's callbackHandler, through message 0, to hide the float view
 * when its timer fires.
 */
package app.floatwindow;

import java.util.TimerTask;

public final class AutoHideTask extends TimerTask {
  public final FloatMenuView owner;
  public AutoHideTask(FloatMenuView owner){
    this.owner = owner;
  }

  /**
   * Runs on the Timer's thread, so it only posts to callbackHandler, which hides the ball.
   */
  @Override public final void run() {
    this.owner.callbackHandler.sendEmptyMessage(0);
  }
}
