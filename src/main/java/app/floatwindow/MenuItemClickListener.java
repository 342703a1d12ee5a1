/*
 * Passes a FloatMenuView bubble tap to handleMenuClick, which reads the pending fields that
 * MessageReceiver stored.
 */
package app.floatwindow;

import android.view.View;

public final class MenuItemClickListener implements View.OnClickListener {
  public final FloatMenuView owner;

  public MenuItemClickListener(FloatMenuView owner){
    this.owner = owner;
  }

  /**
   * Bubble tap: act on the pending message.
   */
  @Override
  public final void onClick(View v) {
    this.owner.handleMenuClick();
  }
}
