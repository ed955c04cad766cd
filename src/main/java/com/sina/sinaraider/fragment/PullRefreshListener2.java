/*
 * Routes pull gestures from the pull-to-refresh list to loadQuestions: pulling down reloads from
 * page 1, and pulling up requests the page after the questions already held, or stops when the
 * last page was short.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final OthersQuestionsFragment fragment;

    PullRefreshListener2(OthersQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadQuestions(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadQuestions(false);
    }
}
