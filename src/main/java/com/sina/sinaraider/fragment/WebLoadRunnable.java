package com.sina.sinaraider.fragment;

import android.webkit.WebView;

/**
 * Posted two seconds after the gift body finished loading: the body now has its height, so the
 * header is laid out again against the final page.
 */
class WebLoadRunnable implements Runnable {
    final GiftDetailFragment fragment;
    final WebView webView;

    WebLoadRunnable(GiftDetailFragment fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public void run() {
        // Nothing to do once the page has been left.
        if (fragment.getActivity() == null || webView.getParent() == null) {
            return;
        }
        fragment.adjustHeaderLayout(true);
    }
}
