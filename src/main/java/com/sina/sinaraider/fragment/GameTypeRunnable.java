/*
 * Posted 600 ms after setup, it focuses the input matching the parent's game type.
 */
package com.sina.sinaraider.fragment;

class GameTypeRunnable implements Runnable {

    private final AskEditFragment fragment;

    GameTypeRunnable(AskEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.focusInputFor(fragment.getGameType());
    }
}
