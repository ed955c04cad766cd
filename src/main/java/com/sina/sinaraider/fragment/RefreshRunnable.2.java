package com.sina.sinaraider.fragment;

/**
 * Posted work that puts the owner's refresh layout into its refreshing state.
 */
class RefreshRunnable implements Runnable{

    final ListFragment owner;

    RefreshRunnable(ListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshLayout.setRefreshing();
    }
}
