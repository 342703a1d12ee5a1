/*
 * Clears FloatingMenuView's controlPanel once it has closed, so a later show needs a new panel,
 * then restarts the idle countdown.
 */
package app.floatwindow;

public final class MenuDismissListener implements ControlPanel.MenuAction {
  public final FloatingMenuView owner;

  public MenuDismissListener(FloatingMenuView owner){
    this.owner = owner;
  }

  /**
   * FloatingMenuView's twin of PopupDismissListener.
   */
  @Override
  public final void runAction() {
    owner.controlPanel = null;
    owner.scheduleAutoHide();
  }
}
