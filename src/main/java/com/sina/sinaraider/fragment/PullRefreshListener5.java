/*
 * Connects pull-to-refresh gestures to user loading. Pulling down restarts from page 1 with an
 * empty lastId, and pulling up requests the next page using the page and lastId the last result
 * left.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener5 implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final SearchUserResultFragment owner;

    PullRefreshListener5(SearchUserResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.owner.resetPaging();
        this.owner.loadUsers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.owner.loadUsers();
    }
}
