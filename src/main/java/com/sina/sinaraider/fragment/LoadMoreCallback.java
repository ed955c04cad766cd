/*
 * Scroll listener for ScrollWatcher that keeps a reference to the side menu fragment. All three
 * callbacks, onScroll, onPageChanged and onLoadMore, have empty bodies, so these events change
 * nothing.
 */
package com.sina.sinaraider.fragment;

import android.widget.AbsListView;

import com.sina.sinaraider.usercredit.ScrollWatcher;

class  LoadMoreCallback implements ScrollWatcher.ScrollListener {
    final SideMenuFragment fragment;

    LoadMoreCallback(SideMenuFragment sideMenuFragment) {
        this.fragment = sideMenuFragment;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override
    public void onPageChanged(int i, int i2, boolean z) {
    }

    @Override
    public void onLoadMore() {
    }
}
