/*
 * Forwards a pull-down on the fragment's pull-to-refresh scroll view to its requestData, so the
 * page reloads; pulling up is accepted but does nothing.
 */
package com.sina.sinaraider.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MashUpRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView>{

    final RaiderMashUpFragment fragment;

    MashUpRefreshListener(RaiderMashUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        this.fragment.requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }
}
