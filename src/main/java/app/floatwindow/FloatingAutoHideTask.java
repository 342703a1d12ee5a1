/*
 * TimerTask whose only work is posting message 0 to FloatingMenuView's handler when its timer
 * fires.
 */
package app.floatwindow;

import java.util.TimerTask;

public final class FloatingAutoHideTask extends TimerTask {
  public final FloatingMenuView owner;
  public FloatingAutoHideTask(FloatingMenuView owner){
    this.owner = owner;
  }

  /**
   * FloatingMenuView's twin of AutoHideTask (hide the float view): runs on the Timer's thread, so it only posts.
   */
  @Override public final void run() {
    this.owner.handler.sendEmptyMessage(0);
  }
}
