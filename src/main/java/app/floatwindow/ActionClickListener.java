/*
 * Click handler for a panel action: it closes the owning ControlPanel, notifies the
 * MenuClickListener through onIMGM, then runs the panel's action.
 */
package app.floatwindow;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener{
  public final ControlPanel outer;
  public final MenuClickListener callback;

  public ActionClickListener(ControlPanel outer, MenuClickListener callback){
    this.outer = outer;
    this.callback = callback;
  }

  @Override public final void onClick(View v){
    this.outer.dismiss();
    this.callback.onIMGM();
    this.outer.actions.runAction();
  }
}
