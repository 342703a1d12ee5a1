/*
 * Builds a GradientDrawable from the bb_* attributes once, in the constructor, and sets it as the
 * background, replacing any android:background.
 */
package com.cyrozo.cyrozo_real.view.bubbleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyrozo.cyrozo_real.R;

/**
 * Text in a bubble: a rounded box filled and bordered as the bb_* attributes say.
 */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BubbleStyle);
        GradientDrawable bubble = new GradientDrawable();
        // With no attributes set, the fill is opaque white, there is no stroke (width 0) and the
        // corners are square (radius 0).
        bubble.setColor(ta.getColor(R.styleable.BubbleStyle_bb_fillColor, 0xFFFFFFFF));
        bubble.setStroke(ta.getDimensionPixelSize(R.styleable.BubbleStyle_bb_borderWidth, 0),
                ta.getColor(R.styleable.BubbleStyle_bb_borderColor, 0));
        bubble.setCornerRadius(ta.getDimension(R.styleable.BubbleStyle_bb_cornerRadius, 0));
        // Safe to recycle here because every value has already been copied into the drawable.
        ta.recycle();
        setBackground(bubble);
    }
}
