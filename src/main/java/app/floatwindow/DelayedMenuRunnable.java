/*
 * Shows the owner's controlPanel when run; it must still be set, since MenuDismissListener nulls
 * it.
 */
package app.floatwindow;

public final class DelayedMenuRunnable implements Runnable {
  public final FloatingMenuView owner;

  public DelayedMenuRunnable(FloatingMenuView owner){
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.controlPanel.show();
  }
}
