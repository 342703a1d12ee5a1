/*
 * Always reports itself as focused, so a single-line TextView with marquee ellipsize keeps
 * scrolling even while another view holds focus.
 */
package com.cyrozo.cyrozo_real.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A single-line TextView whose marquee runs without focus.
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
