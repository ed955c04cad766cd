/*
 * Runnable that switches the owning ListFragment's refresh layout into its refreshing state.
 */
package com.sina.sinaraider.fragment;

class ListFragmentRefreshRunnable implements Runnable{

    final ListFragment owner;

    ListFragmentRefreshRunnable(ListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshLayout.setRefreshing();
    }
}
