/*
 * FloatingMenuView's twin of LogoutClickListener: the panel is toggled before onLogout, so the
 * logout flow starts with the panel put away.
 */
package app.floatwindow;

import android.view.View;

public final class LogoutActionClickListener implements View.OnClickListener {
  public final FloatingMenuView owner;

  public LogoutActionClickListener(FloatingMenuView owner){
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
