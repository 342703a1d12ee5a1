/*
 * Lays out every item of a ListAdapter side by side in a single row, without scrolling or view
 * recycling. setAdapter moves the DataSetObserver onto the new adapter and calls fillViews, which
 * drops all children and asks the adapter for fresh views. The observer repeats that on every data
 * change. onMeasure sums the child widths and takes the tallest child. onLayout places the
 * children left to right from the left padding using those measured sizes.
 */
package com.sellalia.sellalia_real.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：把 adapter 的每一项从左到右排成一行，数据变化时重建
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * A single observer instance, so it can be unregistered from the previous adapter when another
     * one is set.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The adapter must not be null, because the observer is registered on it directly and
        // fillViews reads its count.
        adapter.registerDataSetObserver(observer);
        fillViews();
    }

    private void fillViews() {
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so every rebuild creates all item views anew.
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // With preventRequestLayout true, adding a child triggers no layout request of its
            // own; the single requestLayout after the loop covers them all.
            addViewInLayout(child, -1, params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child gets an unspecified width so it takes its natural width, while the row's
            // height spec passes through. Example: children 100 and 150 wide with padding 10 on
            // each side sum to 270 before resolveSize applies the parent's limit.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childLeft = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is top-aligned at the top padding, and children keep their measured
            // width even when the row extends beyond the view's right edge.
            child.layout(childLeft, getPaddingTop(), childLeft + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            childLeft += child.getMeasuredWidth();
        }
    }

    @Override
    public View getSelectedView() {
        // Selection is not supported: there is never a selected view, and setSelection does
        // nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
