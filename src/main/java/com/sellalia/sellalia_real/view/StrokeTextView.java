/*
 * Draws outlined text. onDraw first renders the view's text Layout with the shared paint switched
 * to stroke style in the outline colour, then lets TextView draw the filled text on top. The
 * outline pass repeats TextView's vertical offset so both passes line up for top, centre and
 * bottom gravity.
 */
package com.sellalia.sellalia_real.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.sellalia.sellalia_real.R;

/**
 * 描边文字：先用描边画笔画一遍文字轮廓，再正常绘制文字。
 * 属性 StrokeWidth（描边宽度，默认 2dp）、stroke（描边颜色，默认黑色）。
 */
public class StrokeTextView extends TextView {
    private float strokeWidth;
    private int strokeColor;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // Dimension attributes come back in pixels. The default is 2dp scaled by the display
        // density, e.g. 4 px at density 2.0.
        strokeWidth = a.getDimension(R.styleable.StrokeTextView_StrokeWidth, 2 * getResources().getDisplayMetrics().density);
        strokeColor = a.getColor(R.styleable.StrokeTextView_stroke, Color.BLACK);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            // 与 TextView 绘制文字时相同的偏移
            int top = getExtendedPaddingTop();
            int space = getHeight() - top - getExtendedPaddingBottom() - layout.getHeight();
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            if (space > 0 && gravity == Gravity.CENTER_VERTICAL) {
                // Example: height 100, padding 10 at top and bottom, and layout height 40 leave a
                // space of 40, so centre gravity starts the text at 10 + 20 = 30.
                top += space / 2;
            } else if (space > 0 && gravity == Gravity.BOTTOM) {
                top += space;
            }
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), top);
            layout.draw(canvas);
            canvas.restore();
            // The paint belongs to the TextView, so its style and width are reset before
            // super.onDraw reuses it.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
        // TextView 会把画笔颜色设回文字颜色
        super.onDraw(canvas);
    }
}
