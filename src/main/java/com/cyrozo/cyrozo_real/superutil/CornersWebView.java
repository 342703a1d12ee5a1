/*
 * Draws a WebView clipped to a rounded rectangle, each corner rounded or square according to XML
 * attributes read once at construction. Measurement caches the view size, and each draw builds the
 * clip path from that size and the current scroll offset before the page is painted.
 */
package com.cyrozo.cyrozo_real.superutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.cyrozo.cyrozo_real.R;

public class CornersWebView extends WebView {
    public boolean leftTopCorner;
    public boolean rightTopCorner;
    public boolean leftBottomCorner;
    public boolean rightBottomCorner;
    /**
     * Eight radii, an x and y pair per corner in the order Path.addRoundRect reads them; a pair
     * left at 0 keeps that corner square.
     */
    public final float[] cornerRadii = new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
    public int viewWidth;
    public int viewHeight;

    public int scrollX;
    public int scrollY = 0;

    /**
     * Skips initCorners, so a view made in code keeps all radii at 0 and draws with square
     * corners.
     */
    public CornersWebView(Context context) {
        super(context);
    }

    public CornersWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCorners(context, attrs);
    }

    public CornersWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCorners(context, attrs);
    }

    public final void initCorners(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressCornersWebView);
        leftTopCorner = ta.getBoolean(R.styleable.ProgressCornersWebView_leftTopCorner, false);
        rightTopCorner = ta.getBoolean(R.styleable.ProgressCornersWebView_rightTopCorner, false);
        leftBottomCorner = ta.getBoolean(R.styleable.ProgressCornersWebView_leftBottomCorner, false);
        rightBottomCorner = ta.getBoolean(R.styleable.ProgressCornersWebView_rightBottomCorner, false);
        // One radius, truncated to whole pixels, is shared by every enabled corner; without the
        // attribute it falls back to the cyrozo__dimen_46 dimension.
        int cornerRadius = (int) ta.getDimension(R.styleable.ProgressCornersWebView_cornerRadius, getResources().getDimensionPixelSize(R.dimen.cyrozo__dimen_46));
        if (leftTopCorner) {
            cornerRadii[0] = cornerRadius;
            cornerRadii[1] = cornerRadius;
        }
        if (rightTopCorner) {
            cornerRadii[2] = cornerRadius;
            cornerRadii[3] = cornerRadius;
        }
        if (leftBottomCorner) {
            cornerRadii[4] = cornerRadius;
            cornerRadii[5] = cornerRadius;
        }
        if (rightBottomCorner) {
            cornerRadii[6] = cornerRadius;
            cornerRadii[7] = cornerRadius;
        }
        ta.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached because onDraw needs the size to build the clip rect.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The canvas is in content coordinates, so the clip rect shifts by the scroll offset:
        // scrolled 300 px down, its top sits at 300 and the rounded edges follow the viewport.
        scrollX = getScrollX();
        scrollY = getScrollY();

        // Clip drawing to the visible area with the configured rounded corners
        Path path = new Path();
        path.addRoundRect(new RectF(scrollX, scrollY, scrollX + viewWidth, scrollY + viewHeight), cornerRadii, Path.Direction.CW);
        // Clipping must come before super.onDraw, or the page would already be painted past the
        // rounded edges.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
