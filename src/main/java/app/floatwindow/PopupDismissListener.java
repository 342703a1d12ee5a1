/*
 * FloatMenuView's close action for ControlPanel; once menuPopup is cleared, PopupShowTask must not
 * run until a new panel is set.
 */
package app.floatwindow;

public final class PopupDismissListener implements ControlPanel.MenuAction {
  public final FloatMenuView owner;

  public PopupDismissListener(FloatMenuView owner){
    this.owner = owner;
  }

  /**
   * The right-side menu is done: forget it and restart the idle timer.
   */
  @Override
  public final void runAction() {
    owner.menuPopup = null;
    owner.scheduleAutoHide();
  }
}
