// Stand-in for a pull-to-refresh list that the served 2.1.1 apklib lacks, written from the
// app's callers: PullToRefreshListView around a PinnedSectionListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;

/**
 * getRefreshableView() is a PinnedSectionListView.
 */
public class PullToRefreshPinnedSectionListView extends PullToRefreshListView {

    public PullToRefreshPinnedSectionListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        return new PinnedSectionListView(context, attrs);
    }
}
