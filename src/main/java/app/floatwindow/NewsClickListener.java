/*
 * News-button click handler: it marks the icon hidden, toggles the panel, then calls goKefu with
 * "news".
 */
package app.floatwindow;

import android.view.View;

public final class NewsClickListener implements View.OnClickListener{
  public final FloatingMenuView owner;

  public NewsClickListener(FloatingMenuView owner){
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    owner.iconHidden = true;
    owner.togglePanel();
    owner.menuClickListener.goKefu("news");
  }
}
