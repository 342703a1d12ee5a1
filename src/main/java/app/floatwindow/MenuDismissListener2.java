package app.floatwindow;

public final class MenuDismissListener2 implements ControlPanel.MenuAction {
  public final FloatMenuView owner;

  public MenuDismissListener2(FloatMenuView owner){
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
