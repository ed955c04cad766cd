package com.sina.sinaraider.usercredit;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Watches a ListView's scrolling and reports the scroll offset of its content: the top of the
 * first row relative to the list, so 0 at the start and negative once scrolled down.
 */
public class ScrollWatcher implements AbsListView.OnScrollListener {

    public interface ScrollListener {

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        /**
         * The content moved by {@code delta} pixels to {@code offset}. {@code exact} is false when
         * rows above the first visible one were never measured and their heights are estimated.
         */
        default void onScrollChanged(int delta, int offset, boolean exact) {
            onPageChanged(delta, offset, exact);
        }

        default void onPageChanged(int delta, int offset, boolean exact) {
        }

        default void onScrollIdle() {
        }

        /** The list came to rest with its last row visible. */
        default void onLoadMore() {
        }
    }

    private final ListView listView;
    private final SparseIntArray rowHeights = new SparseIntArray();
    private ScrollListener scrollListener;
    private int lastOffset;

    public ScrollWatcher(ListView listView) {
        this.listView = listView;
        listView.setOnScrollListener(this);
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener == null || scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        scrollListener.onScrollIdle();
        int count = view.getCount();
        if (count > 0 && view.getLastVisiblePosition() >= count - 1) {
            scrollListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener == null) {
            return;
        }
        scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        View first = listView.getChildAt(0);
        if (first == null) {
            return;
        }
        for (int i = 0; i < listView.getChildCount(); i++) {
            rowHeights.put(firstVisibleItem + i, listView.getChildAt(i).getHeight());
        }
        boolean exact = true;
        int above = 0;
        for (int i = 0; i < firstVisibleItem; i++) {
            int h = rowHeights.get(i, -1);
            if (h < 0) {
                exact = false;
                h = first.getHeight();
            }
            above += h;
        }
        int offset = first.getTop() - above;
        if (offset != lastOffset) {
            int delta = offset - lastOffset;
            lastOffset = offset;
            scrollListener.onScrollChanged(delta, offset, exact);
        }
    }
}
