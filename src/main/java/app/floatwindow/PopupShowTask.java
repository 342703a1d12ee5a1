/*
 * Shows menuPopup when run; a panel must be set, since PopupDismissListener nulls it.
 */
package app.floatwindow;

public final class PopupShowTask implements Runnable {
  public final FloatMenuView owner;

  public PopupShowTask(FloatMenuView owner){
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.menuPopup.show();
  }
}
