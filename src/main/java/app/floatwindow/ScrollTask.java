package app.floatwindow;

import java.util.TimerTask;

public final class ScrollTask extends TimerTask {
  public final FloatingMenuView owner;
  public ScrollTask(FloatingMenuView owner){
    this.owner = owner;
  }

  /**
   * FloatingMenuView's twin of MenuTimerTask (dock half off-screen): runs on the Timer's thread, so it only posts.
   */
  @Override public final void run() {
    this.owner.dragHandler.sendEmptyMessage(1);
  }
}
