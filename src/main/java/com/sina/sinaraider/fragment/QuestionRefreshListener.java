/*
 * Connects the pull-to-refresh gestures on the question list to the fragment's paging.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class QuestionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final SearchQuestionFragment fragment;

    QuestionRefreshListener(SearchQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down resets paging before loading, so the request is for the first page and the
        // callback replaces the list.
        fragment.resetPaging();
        fragment.loadNextPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up keeps the current page and lastId, so the callback appends the next page.
        fragment.loadNextPage();
    }
}
