/*
 * One-shot pre-draw hook that records sizes into FloatMenuView before the first frame is drawn.
 */
package app.floatwindow;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PanelMeasureListener implements ViewTreeObserver.OnPreDrawListener {
  public final FloatMenuView owner;
  public final View root;

  public PanelMeasureListener(FloatMenuView owner, View root){
    this.owner = owner;
    this.root = root;
  }

  /**
   * First layout: the ball's size (docking needs it before any touch) and the still INVISIBLE panel's
   * width, which places the right-side ControlPanel; then the panel is put away (GONE, which also lets
   * dragging start).
   */
  @Override
  public final boolean onPreDraw() {
    owner.viewWidth = owner.menuIcon.getWidth();
    owner.viewHeight = owner.menuIcon.getHeight();
    // Must be read before the GONE below: a GONE view is not laid out, so its width would read 0.
    owner.dockOffset = owner.expandedPanelView.getWidth();
    owner.expandedPanelView.setVisibility(View.GONE);
    // Removed after one run so later frames keep these sizes; returning true lets this first draw
    // go ahead.
    root.getViewTreeObserver().removeOnPreDrawListener(this);
    return true;
  }
}
