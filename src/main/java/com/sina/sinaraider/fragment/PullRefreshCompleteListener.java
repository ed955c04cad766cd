/*
 * Ends each refresh as soon as it is requested, whichever way the user pulled. It calls
 * onRefreshComplete on the owner's refreshWebView, so a pull never loads new content and the
 * indicator is dismissed at once.
 */
package com.sina.sinaraider.fragment;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class PullRefreshCompleteListener implements OnRefreshListener2<WebView> {
    final WebDetailFragment2 owner;

    PullRefreshCompleteListener(WebDetailFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
        owner.refreshWebView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
        owner.refreshWebView.onRefreshComplete();
    }

}
