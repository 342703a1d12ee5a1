/*
 * One-shot pre-draw hook for FloatingMenuView that saves panelView's width into buttonMt and then
 * hides the panel.
 */
package app.floatwindow;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  public final FloatingMenuView owner;
  public final View root;

  public PreDrawListener(FloatingMenuView owner, View root){
    this.owner = owner;
    this.root = root;
  }

  /**
   * FloatingMenuView's twin of PanelMeasureListener: keeps the panel's width, then puts the panel away.
   */
  @Override
  public final boolean onPreDraw() {
    // Read first: once GONE, the panel is not laid out and its width would be 0.
    owner.buttonMt = owner.panelView.getWidth();
    owner.panelView.setVisibility(View.GONE);
    root.getViewTreeObserver().removeOnPreDrawListener(this);
    return true;
  }
}
