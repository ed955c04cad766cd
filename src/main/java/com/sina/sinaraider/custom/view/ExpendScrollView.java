/*
 * Passes each new vertical scroll position to one optional listener, right after ScrollView has
 * handled the scroll change.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical scroll position whenever it changes.
 */
public class ExpendScrollView extends ScrollView {

    /**
     * Told the new vertical scroll position.
     */
    public interface ScrollListener {
        void onScrollChanged(int scrollY);
    }

    /**
     * At most one listener; setting another replaces it, and null stops the reports.
     */
    private ScrollListener scrollListener;

    public ExpendScrollView(Context context) {
        super(context);
    }

    public ExpendScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new top offset t is passed on; the horizontal and old offsets are dropped.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(t);
        }
    }
}
