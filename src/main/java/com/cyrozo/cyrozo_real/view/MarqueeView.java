/*
 * Scrolls its container one step every 16 ms by moving the scroll offset and wrapping it at
 * contentWidth. Callers fill container and set contentWidth before posting the view.
 */
package com.cyrozo.cyrozo_real.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 跑马灯: the items in container scroll by scrollSpeed px a frame, right to left (direction 2) or left to
 * right (1), and start over after contentWidth. Posting it (post(this)) starts the scrolling.
 */
public class MarqueeView extends HorizontalScrollView implements Runnable {
    public final LinearLayout container;
    public int itemGap;
    public int viewWidth;
    public int contentWidth;
    public int extraSpacing;
    /**
     * run() treats any value other than 2 as left to right.
     */
    public int scrollDirection = 2;
    public int scrollPosition;
    private int scrollSpeed = 1;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        addView(container);
        // known before layout: FloatingMenuView sizes the gaps from it right after inflating
        viewWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public void setScrollSpeed(int speed) {
        scrollSpeed = speed;
    }

    public void setScrollDirection(int direction) {
        scrollDirection = direction;
    }

    @Override
    public void run() {
        scrollPosition += scrollDirection == 2 ? scrollSpeed : -scrollSpeed;
        // Example: with contentWidth 1000, speed 3 and direction 2, position 999 becomes 1002,
        // which is over 1000, so it restarts at 0. With direction 1, position 1 becomes -2 and
        // jumps to 1000. While contentWidth is 0, the position resets every frame, so nothing
        // moves.
        if (scrollPosition > contentWidth) {
            scrollPosition = 0;
        } else if (scrollPosition < 0) {
            scrollPosition = contentWidth;
        }
        scrollTo(scrollPosition, 0);
        // Reposts itself forever; each extra post(this) starts another loop, so the step is then
        // applied twice per frame.
        postDelayed(this, 16);
    }
}
