/*
 * FloatingMenuView's twin of GiftClickListener; menuClickListener is read from the owner on every
 * tap, so a listener set after wiring is still called.
 */
package app.floatwindow;

import android.view.View;

public final class GiftActionClickListener implements View.OnClickListener {
  public final FloatingMenuView owner;

  public GiftActionClickListener(FloatingMenuView owner){
    this.owner = owner;
  }

  /**
   * 礼包: close the panel, then notify the listener.
   */
  @Override
  public final void onClick(View v) {
    this.owner.togglePanel();
    this.owner.menuClickListener.onGift();
  }
}
