/*
 * Posted task that puts the fragment's pull-to-refresh list into its refreshing state, showing the
 * indicator from code.
 */
package com.sina.sinaraider.fragment;

class ListRefreshRunnable implements Runnable {
    private final SingleGameFragment2 owner;

    ListRefreshRunnable(SingleGameFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pullToRefreshList.setRefreshing();
    }
}
