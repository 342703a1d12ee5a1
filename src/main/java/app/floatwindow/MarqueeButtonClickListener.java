/*
 * Sends the marquee button's tap straight to onGift; unlike the panel items it never calls
 * togglePanel, so the panel is left as it is.
 */
package app.floatwindow;

import android.view.View;

public final class MarqueeButtonClickListener implements View.OnClickListener {
  public final FloatingMenuView owner;

  public MarqueeButtonClickListener(FloatingMenuView owner){
    this.owner = owner;
  }

  /**
   * The marquee's button: the gift the banner tells of.
   */
  @Override
  public final void onClick(View v) {
    owner.menuClickListener.onGift();
  }
}
