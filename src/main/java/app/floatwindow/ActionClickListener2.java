package app.floatwindow;

import android.view.View;

public final class ActionClickListener2 implements View.OnClickListener {
  public final FloatingMenuView owner;

  public ActionClickListener2(FloatingMenuView owner){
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
