package com.sina.sinaraider.fragment;

/**
 * Puts the question page's list into its refreshing state; posted from resultCallBack when the
 * answer asks for an auto refresh (AutoRefreshRunnable does the same for the raider collection).
 */
class QuestionAutoRefreshRunnable implements Runnable {
    final QuestionDetailFragment fragment;

    QuestionAutoRefreshRunnable(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pullRefreshList.setRefreshing();
    }
}
