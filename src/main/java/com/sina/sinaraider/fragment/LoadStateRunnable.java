/*
 * When run, sets the status of the AnswerDetailFragment's loadingView to 2.
 */
package com.sina.sinaraider.fragment;

class LoadStateRunnable implements Runnable {
    final AnswerDetailFragment fragment;

    LoadStateRunnable(AnswerDetailFragment answerDetailFragment) {
        this.fragment = answerDetailFragment;
    }

    @Override
    public void run() {
        this.fragment.loadingView.setStatus(2);
    }
}
