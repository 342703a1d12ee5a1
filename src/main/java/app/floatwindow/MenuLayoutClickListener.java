/*
 * FloatingMenuView stores no pending message, so its bubble always leads to goKefu with "", which
 * by MenuClickListener's rule opens the service chat, not the messages.
 */
package app.floatwindow;

import android.view.View;

public final class MenuLayoutClickListener implements View.OnClickListener {
  public final FloatingMenuView owner;

  public MenuLayoutClickListener(FloatingMenuView owner){
    this.owner = owner;
  }

  /**
   * bubble tap, the twin of handleMenuClick with nothing pending: close the panel, then notify the listener.
   */
  @Override
  public final void onClick(View v) {
    this.owner.togglePanel();
    this.owner.menuClickListener.goKefu("");
  }
}
