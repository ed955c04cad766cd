package com.sina.sinaraider.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Base of a paged list screen: a pull-to-refresh list whose pages are cached under the screen's
 * cache key (see ListLoadCallback) and which ListFragmentRefreshRunnable can put into its
 * refreshing state.
 */
public abstract class ListFragment extends BaseFragment {
    /**
     * The screen's list; set by the subclass when it inflates its view.
     */
    protected PullToRefreshListView refreshLayout;

    /**
     * Key of the screen's cached pages.
     */
    protected String cacheKey;
}
