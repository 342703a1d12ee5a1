/*
 * Logout entry handler for FloatMenuView, reading menuClickListener from the owner at tap time
 * instead of keeping its own copy.
 */
package app.floatwindow;

import android.view.View;

public final class LogoutClickListener implements View.OnClickListener {
  public final FloatMenuView owner;

  public LogoutClickListener(FloatMenuView owner){
    this.owner = owner;
  }

  /**
   * 退出登录: close the panel, then notify the listener.
   */
  @Override
  public final void onClick(View v) {
    this.owner.togglePanel();
    this.owner.menuClickListener.onLogout();
  }
}
