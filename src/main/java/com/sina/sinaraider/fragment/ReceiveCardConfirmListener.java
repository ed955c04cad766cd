package com.sina.sinaraider.fragment;

/**
 * Runs once the receive button's confirmation passes: receives or "taos" the card, as the gift's
 * state says.
 */
class ReceiveCardConfirmListener implements Runnable {
    final GiftDetailFragment fragment;

    ReceiveCardConfirmListener(GiftDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handleStateAction();
    }
}
