/*
 * Runnable passed to the delete confirmation dialog; running it calls deleteSelected on the
 * fragment.
 */
package com.sina.sinaraider.fragment;

class DeleteRunnable implements Runnable {
    final OthersQuestionsFragment fragment;

    DeleteRunnable(OthersQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.deleteSelected();
    }
}
