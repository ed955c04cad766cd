/*
 * Clears the pull, release and last-updated labels of the owning detail fragment's pull-to-refresh
 * web view whenever a pull event arrives from the start or end edge. It reads the owner's
 * refreshWebView field at event time, so events must only arrive after the owner has assigned that
 * field.
 */
package com.sina.sinaraider.fragment;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

class PullEventLabelListener implements OnPullEventListener<WebView> {
    final WebDetailFragment2 owner;

    PullEventLabelListener(WebDetailFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<WebView> refreshView,
            State state, Mode direction) {
        // Both edge branches do identical work; any other mode value leaves the labels as they
        // are.
        if (direction == Mode.PULL_FROM_START) {
            owner.refreshWebView.getLoadingLayoutProxy().setPullLabel("");
            owner.refreshWebView.getLoadingLayoutProxy().setReleaseLabel("");
            owner.refreshWebView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        } else if (direction == Mode.PULL_FROM_END) {
            owner.refreshWebView.getLoadingLayoutProxy().setPullLabel("");
            owner.refreshWebView.getLoadingLayoutProxy().setReleaseLabel("");
            owner.refreshWebView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        }
    }
}
