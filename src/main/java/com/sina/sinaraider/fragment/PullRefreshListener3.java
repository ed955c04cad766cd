/*
 * Connects the list's pull gestures to the collection fragment: pulling down resets paging and
 * reloads page one, cancelling a running request, while pulling up requests the next page with the
 * current page and maxId.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener3 implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final OthersRaiderCollectionFragment fragment;

    PullRefreshListener3(OthersRaiderCollectionFragment parentFragment) {
        this.fragment = parentFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        this.fragment.resetPaging();
        this.fragment.requestList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        this.fragment.requestList(false);
    }
}
