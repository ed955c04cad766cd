/*
 * Runnable that resets the owning fragment's clickLocked flag to false each time it runs.
 */
package com.sina.sinaraider.fragment;

class ClickResetTask implements Runnable {

    final MainTabFragment owner;

    ClickResetTask(MainTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.clickLocked =  false;
    }
}
