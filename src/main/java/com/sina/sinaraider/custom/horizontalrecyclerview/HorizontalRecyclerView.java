package com.sina.sinaraider.custom.horizontalrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView laid out as one horizontal row. With wrap_content height the row would only be
 * as tall as the items on screen, so it grows when a taller item (a longer, wrapping title)
 * scrolls in. setLongestItemIndex names that tallest item: the row measures it up front and
 * keeps its height from the start.
 */
public class HorizontalRecyclerView extends RecyclerView {
    private int longestItemIndex = -1;
    /** Measured height of the longest item, -1 until measured. */
    private int longestItemHeight = -1;

    public HorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Position of the item the row's height is taken from; -1 for none.
     */
    public void setLongestItemIndex(int index) {
        this.longestItemIndex = index;
        this.longestItemHeight = -1;
        requestLayout();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        Adapter adapter = getAdapter();
        if (longestItemIndex < 0 || adapter == null || longestItemIndex >= adapter.getItemCount()
                || MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        if (longestItemHeight < 0) {
            ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(longestItemIndex));
            adapter.bindViewHolder(holder, longestItemIndex);
            View item = holder.itemView;
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(generateDefaultLayoutParams());
            }
            // Measured as the row measures its items, so a title wraps in a fixed-width item.
            item.measure(LayoutManager.getChildMeasureSpec(getMeasuredWidth(), MeasureSpec.getMode(widthSpec),
                    getPaddingLeft() + getPaddingRight(), item.getLayoutParams().width, true),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            longestItemHeight = item.getMeasuredHeight();
        }
        int height = longestItemHeight + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightSpec));
        }
        if (height > getMeasuredHeight()) {
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }
}
