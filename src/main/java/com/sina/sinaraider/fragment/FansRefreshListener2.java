/*
 * Maps pull-to-refresh gestures onto OtherFansFragment.loadFans: pulling down reloads from page 1
 * and replaces the list, while pulling up requests the next page and appends it.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FansRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final OtherFansFragment fragment;

    FansRefreshListener2(OtherFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.loadFans(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.loadFans(false);
    }
}
