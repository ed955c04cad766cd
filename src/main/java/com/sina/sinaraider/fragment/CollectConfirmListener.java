package com.sina.sinaraider.fragment;

/**
 * Runs once the collect dialog is confirmed: collects the answer, or cancels the collection when
 * it is already collected.
 */
class CollectConfirmListener implements Runnable {
    final AnswerDetailFragment fragment;

    CollectConfirmListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.collectAnswer(!fragment.answerModel.getHasCollect());
    }
}
