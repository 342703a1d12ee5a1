/*
 * Passes "news" to goKefu, the one value MenuClickListener treats as opening the messages instead
 * of the service chat.
 */
package app.floatwindow;

import android.view.View;

public final class PanelClickListener implements View.OnClickListener {
  public final FloatMenuView owner;

  public PanelClickListener(FloatMenuView owner){
    this.owner = owner;
  }

  /**
   * News entry: close the panel, then open the messages.
   */
  @Override
  public final void onClick(View v) {
    this.owner.togglePanel();
    this.owner.menuClickListener.goKefu("news");
  }
}
