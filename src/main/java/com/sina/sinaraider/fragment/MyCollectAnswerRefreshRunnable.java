/*
 * Posted by the list result callback when an auto-refresh task finishes without running. It puts
 * the fragment's pull list into the refreshing state.
 */
package com.sina.sinaraider.fragment;

class MyCollectAnswerRefreshRunnable implements Runnable {
    final MyCollectAnswerResultCallback resultCallback;

    MyCollectAnswerRefreshRunnable(MyCollectAnswerResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void run() {
        this.resultCallback.fragment.pullToRefreshList.setRefreshing();
    }
}
