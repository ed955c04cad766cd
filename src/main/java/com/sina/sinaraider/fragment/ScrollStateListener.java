/*
 * Tracks whether the side menu list is scrolling. State 0, the AbsListView idle state, sets the
 * fragment's scrolling flag false, and any other state sets it true; onScroll does nothing.
 */
package com.sina.sinaraider.fragment;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
    final SideMenuFragment fragment;

    ScrollStateListener(SideMenuFragment sideMenuFragment) {
        this.fragment = sideMenuFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == 0) {
            this.fragment.scrolling = false;
        } else {
            this.fragment.scrolling = true;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
