package com.sina.sinaraider.fragment;

/**
 * Posted after the raider list was shown from the cache: asks the server for the first page.
 */
class RaiderAutoRefreshTask implements Runnable {
    final SingleGameFragment fragment;

    RaiderAutoRefreshTask(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resetPaging();
        fragment.requestRaiderList(false);
    }
}
