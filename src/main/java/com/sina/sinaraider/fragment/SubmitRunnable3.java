/*
 * Deferred action handed to the donate confirmation dialog; running it calls submitPayment on the
 * fragment.
 */
package com.sina.sinaraider.fragment;

class SubmitRunnable3 implements Runnable {
    final DonateFragment fragment;

    SubmitRunnable3(DonateFragment donateFragment) {
        this.fragment = donateFragment;
    }

    @Override
    public void run() {
        fragment.submitPayment();
    }
}
