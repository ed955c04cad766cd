/*
 * Send action: shows the loading dialog before submitQuestion, which dismisses it on every
 * validation failure.
 */
package com.sina.sinaraider.fragment;

class SubmitRunnable2 implements Runnable {
    final AskParentFragment owner;

    SubmitRunnable2(AskParentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.loadingDialog.show();
        this.owner.submitQuestion();
    }
}
