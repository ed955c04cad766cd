/*
 * Passed to AttendConfirmDialog by SendClickListener. When run, it shows the owner's loading
 * dialog and then sends the comment with credit checking on.
 */
package com.sina.sinaraider.fragment;

/**
 * from follow class:
 * 1.SendClickListener
 */
class SendAfterCreditRunnable implements Runnable {
    final SendClickListener sendListener;

    SendAfterCreditRunnable(SendClickListener sendListener) {
        this.sendListener = sendListener;
    }

    @Override
    public void run() {
        sendListener.owner.loadingDialog.show();
        sendListener.owner.sendComment(true);
    }
}
