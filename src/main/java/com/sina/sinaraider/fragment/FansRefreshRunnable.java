/*
 * Starts the list's refreshing indicator; FansResultCallback posts it to the main looper so the
 * call runs on the UI thread.
 */
package com.sina.sinaraider.fragment;

class FansRefreshRunnable implements Runnable {
    final FansResultCallback callback;

    FansRefreshRunnable(FansResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.fragment.refreshListView.setRefreshing();
    }
}
