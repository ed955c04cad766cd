/*
 * Posted by FansRequestCallback to put the fragment's pull-to-refresh list back into its
 * refreshing state later.
 */
package com.sina.sinaraider.fragment;

class CallbackRefreshRunnable implements Runnable {
    final FansRequestCallback callback;

    CallbackRefreshRunnable(FansRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.refreshList.setRefreshing();
    }
}
