/*
 * FloatingMenuView's twin of HelpClickListener, calling onHelp on whatever menuClickListener the
 * owner holds at the moment of the tap.
 */
package app.floatwindow;

import android.view.View;

public final class HelpActionClickListener implements View.OnClickListener {
  public final FloatingMenuView owner;

  public HelpActionClickListener(FloatingMenuView owner){
    this.owner = owner;
  }

  /**
   * 帮助: close the panel, then notify the listener.
   */
  @Override
  public final void onClick(View v) {
    this.owner.togglePanel();
    this.owner.menuClickListener.onHelp();
  }
}
