/*
 * TimerTask that closes FloatingMenuView's panel indirectly, through dragHandler's code 3, which
 * calls togglePanel.
 */
package app.floatwindow;

import java.util.TimerTask;

public final class HidePanelTask extends TimerTask {
  public final FloatingMenuView owner;
  public HidePanelTask(FloatingMenuView owner){
    this.owner = owner;
  }

  /**
   * FloatingMenuView's twin of HideTask (close the panel): runs on the Timer's thread, so it only posts.
   */
  @Override public final void run() {
    this.owner.dragHandler.sendEmptyMessage(3);
  }
}
