/*
 * When run, calls setRefreshing on the side menu fragment's refreshListView.
 */
package com.sina.sinaraider.fragment;

class RefreshRunnable5 implements Runnable {
    final SideMenuFragment fragment;

    RefreshRunnable5(SideMenuFragment sideMenuFragment) {
        this.fragment = sideMenuFragment;
    }

    @Override
    public void run() {
        this.fragment.refreshListView.setRefreshing();
    }
}
