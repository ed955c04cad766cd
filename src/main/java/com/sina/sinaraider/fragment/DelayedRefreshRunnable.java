/*
 * When run, puts the fragment's pull-to-refresh list into its refreshing state; the fragment posts
 * it for tasks that finish with auto-refresh set.
 */
package com.sina.sinaraider.fragment;

class DelayedRefreshRunnable implements Runnable {
    final RewardListFragment fragment;

    DelayedRefreshRunnable(RewardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pullRefreshList.setRefreshing();
    }
}
