/*
 * Click handler that flips the owner's marqueeView between shown and folded away.
 */
package app.floatwindow;

import android.view.View;

public final class ArrowClickListener implements View.OnClickListener {
  public final FloatingMenuView owner;

  public ArrowClickListener(FloatingMenuView owner){
    this.owner = owner;
  }

  /**
   * Folds the marquee banner away, or opens it again.
   */
  @Override
  public final void onClick(View v) {
    // Any state other than VISIBLE, INVISIBLE included, becomes VISIBLE; only VISIBLE becomes
    // GONE.
    owner.marqueeView.setVisibility(owner.marqueeView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
  }
}
