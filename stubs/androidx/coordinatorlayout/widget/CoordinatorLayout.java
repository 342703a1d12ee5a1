/*
 * Stand-in for androidx.coordinatorlayout (not served by a reachable registry): a plain FrameLayout; the project
 * only calls saveAttributeDataForStyleable, which View has.
 */
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Lays children out as a FrameLayout does; the androidx class also applies child Behaviors and
 * anchors.
 */
public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
