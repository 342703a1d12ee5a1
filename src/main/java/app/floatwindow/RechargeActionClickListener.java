/*
 * FloatingMenuView's recharge entry: the panel is toggled before onRecharge, and the listener is
 * read from the owner at tap time.
 */
package app.floatwindow;

import android.view.View;

public final class RechargeActionClickListener implements View.OnClickListener {
  public final FloatingMenuView owner;

  public RechargeActionClickListener(FloatingMenuView owner){
    this.owner = owner;
  }

  /**
   * 充值: close the panel, then notify the listener.
   */
  @Override
  public final void onClick(View v) {
    this.owner.togglePanel();
    this.owner.menuClickListener.onRecharge();
  }
}
