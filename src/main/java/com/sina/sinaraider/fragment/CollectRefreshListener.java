/*
 * Connects the pull-to-refresh list's two gestures to the fragment. Pulling down reloads from page
 * 1 through requestData(true). Pulling up calls requestData(false), which asks for the page after
 * the answers already held.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CollectRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MyCollectAnswerFragment fragment;

    CollectRefreshListener(MyCollectAnswerFragment fragment) {
        this.fragment = fragment;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.fragment.requestData(true);
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.fragment.requestData(false);
    }
}
