/*
 * Connects the pull-to-refresh list to MyFansFragment.loadFans. Pulling down reloads from page 1
 * and replaces the list, while pulling up requests the page after those loaded and appends it.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FansRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MyFansFragment fragment;

    FansRefreshListener(MyFansFragment fragment) {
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
