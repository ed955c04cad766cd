/*
 * Maps the two pull gestures on the reward list to loading. Pulling down reloads from page one.
 * Pulling up asks for the page after the rows the fragment already holds.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener4 implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final RewardListFragment fragment;

    PullRefreshListener4(RewardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        fragment.loadRewards(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadRewards(false);
    }
}
