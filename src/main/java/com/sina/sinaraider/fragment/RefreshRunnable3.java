/*
 * Posted after an auto-refresh reply; running it puts the fragment's pull-to-refresh list into its
 * refreshing state.
 */
package com.sina.sinaraider.fragment;

class RefreshRunnable3 implements Runnable {
    final OthersQuestionsFragment fragment;

    RefreshRunnable3(OthersQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshList.setRefreshing();
    }
}
