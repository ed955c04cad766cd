package com.sina.sinaraider.fragment;

import android.content.Intent;

import com.sina.sinaraider.activity.MyRewardActivity;

/**
 * Runs once the confirmation shown for an income over the configured limit passes: opens the
 * user's reward page.
 */
class RewardConfirmListener implements Runnable {
    final UserFragment fragment;

    RewardConfirmListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().startActivity(new Intent(fragment.getActivity(), MyRewardActivity.class));
        }
    }
}
