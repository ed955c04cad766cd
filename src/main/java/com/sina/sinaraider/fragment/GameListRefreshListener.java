/*
 * Bridges pull-to-refresh gestures on the game list to the fragment's paging. Pulling down resets
 * paging and then requests with a true flag; pulling up requests again without resetting, passing
 * false.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GameListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final SingleGameFragment2 owner;

    GameListRefreshListener(SingleGameFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.resetPaging();
        owner.requestGameData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.requestGameData(false);
    }
}
