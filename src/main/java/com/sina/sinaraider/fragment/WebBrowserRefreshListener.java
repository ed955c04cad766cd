/*
 * Both pull callbacks only call onRefreshComplete on the owner's refresh layout, so neither
 * direction starts a page load. Reloading goes through reloadPage instead.
 */
package com.sina.sinaraider.fragment;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WebBrowserRefreshListener
    implements PullToRefreshBase.OnRefreshListener2<WebView>
{
    final WebBrowserFragment owner;

    WebBrowserRefreshListener(WebBrowserFragment webbrowserfragment)
    {
        owner = webbrowserfragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<WebView> pulltorefreshbase)
    {
        owner.refreshLayout.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<WebView> pulltorefreshbase)
    {
        owner.refreshLayout.onRefreshComplete();
    }
}
