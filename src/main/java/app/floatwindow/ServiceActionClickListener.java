/*
 * Handles the service entry of a FloatingMenuView: the owner's panel is toggled, then goKefu on
 * its menu listener receives the fixed string "service".
 */
package app.floatwindow;

import android.view.View;

public final class ServiceActionClickListener implements View.OnClickListener {
  public final FloatingMenuView owner;

  public ServiceActionClickListener(FloatingMenuView owner){
    this.owner = owner;
  }

  /**
   * 客服: close the panel, then notify the listener.
   */
  @Override
  public final void onClick(View v) {
    this.owner.togglePanel();
    this.owner.menuClickListener.goKefu("service");
  }
}
