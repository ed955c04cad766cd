/*
 * Puts the list into its refreshing state when CollectCallback posts this runnable after an
 * auto-refresh result.
 */
package com.sina.sinaraider.fragment;

class RefreshRunnable2 implements Runnable {

    final CollectCallback callback;

    RefreshRunnable2(CollectCallback collectcallback){
        callback = collectcallback;
        
    }

    @Override
    public void run(){
        callback.fragment.pullToRefreshListView.setRefreshing();
    }
}
