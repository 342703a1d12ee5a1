/*
 * Calls onIMGM on the owner's current menuClickListener only after togglePanel has run, so the
 * listener acts with the panel already toggled.
 */
package app.floatwindow;

import android.view.View;

public final class ImGmActionClickListener implements View.OnClickListener {
  public final FloatingMenuView owner;

  public ImGmActionClickListener(FloatingMenuView owner){
    this.owner = owner;
  }

  /**
   * IM/GM: close the panel, then notify the listener.
   */
  @Override
  public final void onClick(View v) {
    this.owner.togglePanel();
    this.owner.menuClickListener.onIMGM();
  }
}
