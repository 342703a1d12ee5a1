/*
 * Watches every global layout of the activity's content child and sets that child's height to the
 * visible bottom edge when more than a quarter of the root view is covered. assistActivity must
 * run after setContentView, because the content's first child is the view that gets resized.
 */
package com.renlaren.cjsgkaudwjs;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In full screen the window does not resize for the soft keyboard; this shrinks the content view to
 * the visible area while the keyboard shows, so the page's input stays above it.
 */
public class GamesAndroidBug5497Workaround {
    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Starts at 0, so the first layout pass always sets the height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new GamesAndroidBug5497Workaround(activity);
    }

    private GamesAndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom edge is used rather than the frame's height, so the area above the frame
        // still counts.
        int usableHeightNow = r.bottom;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            // Example: a root height of 2000 and a visible bottom of 1200 give 800, which is over
            // 500, so the height becomes 1200; a bottom of 1900 gives 100, so the height stays the
            // full 2000.
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A difference over a quarter of the screen is taken to be the keyboard.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // Stored only after a change, so later layout passes with the same frame skip
            // requestLayout and cannot loop.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
