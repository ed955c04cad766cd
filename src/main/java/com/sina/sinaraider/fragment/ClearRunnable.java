/*
 * Runnable given to the second clear confirmation; running it calls deleteAll on the fragment
 * reached through the listener.
 */
package com.sina.sinaraider.fragment;

class ClearRunnable implements Runnable {
    final ClearDialogClickListener listener;

    ClearRunnable(ClearDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.deleteAll();
    }
}
