/*
 * Ends a refresh as soon as it starts from either end, so a pull never reloads the page. It uses
 * fragment.refreshWebView, which initWebView assigns.
 */
package com.sina.sinaraider.fragment;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WebDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<WebView> {
	WebDetailRefreshListener(WebDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<WebView> refreshView) {
		
		fragment.refreshWebView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
		fragment.refreshWebView.onRefreshComplete();
	}

	final WebDetailFragment fragment;
}
