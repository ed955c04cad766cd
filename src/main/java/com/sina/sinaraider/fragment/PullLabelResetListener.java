/*
 * Blanks the pull, release and last-updated labels on the owning browser fragment's refreshLayout
 * whenever a pull begins from the start or end edge. The owner's refreshLayout is looked up on
 * every event, so it must already be set when the first event is delivered.
 */
package com.sina.sinaraider.fragment;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

class PullLabelResetListener implements OnPullEventListener<WebView> {
    final WebBrowserFragment owner;

    PullLabelResetListener(WebBrowserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<WebView> refreshView,
            State state, Mode direction) {
        // The two branches are the same; a direction other than start or end changes nothing.
        if (direction == Mode.PULL_FROM_START) {
            owner.refreshLayout.getLoadingLayoutProxy().setPullLabel("");
            owner.refreshLayout.getLoadingLayoutProxy().setReleaseLabel("");
            owner.refreshLayout.getLoadingLayoutProxy().setLastUpdatedLabel("");
        } else if (direction == Mode.PULL_FROM_END) {
            owner.refreshLayout.getLoadingLayoutProxy().setPullLabel("");
            owner.refreshLayout.getLoadingLayoutProxy().setReleaseLabel("");
            owner.refreshLayout.getLoadingLayoutProxy().setLastUpdatedLabel("");
        }
    }
}
