/*
 * Blanks the pull, release and last-updated labels on every pull event from either end, keeping
 * the indicator as empty as initWebView left it. Events in other modes change nothing. It reads
 * fragment.refreshWebView, which initWebView assigns.
 */
package com.sina.sinaraider.fragment;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WebDetailPullEventListener implements PullToRefreshBase.OnPullEventListener<WebView> {
	WebDetailPullEventListener(WebDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPullEvent(PullToRefreshBase<WebView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
			fragment.refreshWebView.getLoadingLayoutProxy().setPullLabel("");
			fragment.refreshWebView.getLoadingLayoutProxy().setReleaseLabel("");
			fragment.refreshWebView.getLoadingLayoutProxy().setLastUpdatedLabel("");
		} else if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
			fragment.refreshWebView.getLoadingLayoutProxy().setPullLabel("");
			fragment.refreshWebView.getLoadingLayoutProxy().setReleaseLabel("");
			fragment.refreshWebView.getLoadingLayoutProxy().setLastUpdatedLabel("");
		}
	}
	
	final WebDetailFragment fragment;
}
