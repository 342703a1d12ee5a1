/*
 * User-centre entry handler for FloatMenuView; togglePanel runs first, so onMain starts with the
 * panel already toggled shut.
 */
package app.floatwindow;

import android.view.View;

public final class PanelItemClickListener implements View.OnClickListener {
  public final FloatMenuView owner;

  public PanelItemClickListener(FloatMenuView owner){
    this.owner = owner;
  }

  /**
   * 用户中心: close the panel, then notify the listener.
   */
  @Override
  public final void onClick(View v) {
    this.owner.togglePanel();
    this.owner.menuClickListener.onMain();
  }
}
