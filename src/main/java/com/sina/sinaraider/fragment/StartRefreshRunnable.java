/*
 * When run, puts the followed-questions fragment's pull list into the refreshing state; the
 * fragment is its only state.
 */
package com.sina.sinaraider.fragment;

class StartRefreshRunnable implements Runnable {
    final MyAttenQuestionsFragment fragment;

    StartRefreshRunnable(MyAttenQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.pullToRefreshList.setRefreshing();
    }
}
