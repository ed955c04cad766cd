package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down reloads the game from the first raider page; pull-up loads the next raider page.
 */
class SingleGameRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final SingleGameFragment fragment;

    SingleGameRefreshListener(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.resetPaging();
        fragment.requestGameDetail(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.requestRaiderList(false);
    }
}
