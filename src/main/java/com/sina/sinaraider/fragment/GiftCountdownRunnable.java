package com.sina.sinaraider.fragment;

import com.sina.sinaraider.util.TimeUtils;

/**
 * Ticks the receive button's countdown once a second. When it runs out the detail is requested
 * again, and the server's answer gives the new state of the button.
 */
class GiftCountdownRunnable implements Runnable {
    final GiftDetailFragment fragment;

    GiftCountdownRunnable(GiftDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.remainingTime -= 1000;
        // A pending tick posted by a new detail is dropped, so the countdown runs at one speed.
        fragment.handler.removeCallbacks(this);
        if (fragment.remainingTime > 0) {
            fragment.receiveCardButton.setText(
                    fragment.buildCountdownText(TimeUtils.formatCountdown(fragment.remainingTime)));
            fragment.handler.postDelayed(this, 1000);
        } else {
            fragment.loadGiftDetail(true);
        }
    }
}
