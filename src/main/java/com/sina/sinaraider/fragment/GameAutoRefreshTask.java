package com.sina.sinaraider.fragment;

/**
 * Posted after the game was shown from the cache: pulling the list down starts the real request.
 */
class GameAutoRefreshTask implements Runnable {
    final SingleGameFragment fragment;

    GameAutoRefreshTask(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pullList.setRefreshing();
    }
}
