/*
 * Passes each scroll position change of this ScrollView to at most one listener, with only the new
 * left and top offsets; a later setOnScrollListener replaces the earlier listener, and null stops
 * the reports.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.sina.sinaraider.usercredit.ScrollChangedListener;

/**
 * A ScrollView that reports every change of its scroll position.
 */
public class ScrolledScrollView extends ScrollView {
    private ScrollChangedListener onScrollListener;

    public ScrolledScrollView(Context context) {
        super(context);
    }

    public ScrolledScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(ScrollChangedListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The ScrollView's own handling runs before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t);
        }
    }
}
