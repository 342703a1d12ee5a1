/*
 * Icon click handler: it toggles the owner's panel, then reports the click through onIMGM.
 */
package app.floatwindow;

import android.view.View;

public final class ImgClickListener
implements View.OnClickListener {
  public final FloatMenuView owner;
  public ImgClickListener(FloatMenuView owner){
    this.owner = owner;
  }

  @Override
  public final void onClick(View v){
    this.owner.togglePanel();
    this.owner.menuClickListener.onIMGM();
  }
}
