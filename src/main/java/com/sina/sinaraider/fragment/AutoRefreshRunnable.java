/*
 * Posted by the collection fragment's result callback so the list enters its refreshing state on a
 * later handler pass.
 */
package com.sina.sinaraider.fragment;

class AutoRefreshRunnable implements Runnable {
    
    final OthersRaiderCollectionFragment fragment;

    AutoRefreshRunnable(OthersRaiderCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.setRefreshing();
    }
}
