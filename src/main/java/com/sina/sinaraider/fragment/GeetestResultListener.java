package com.sina.sinaraider.fragment;

import com.geetest.sdk.d;

/**
 * Result of the captcha the gift server asked for (code 1101): once it is passed the card is asked
 * for again; a failed or closed captcha leaves the gift as it is.
 */
class GeetestResultListener implements d.a {
    final GiftDetailFragment fragment;

    GeetestResultListener(GiftDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(boolean success, String result) {
        if (success && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.handleStateAction();
        }
    }

    @Override
    public void a() {
    }
}
