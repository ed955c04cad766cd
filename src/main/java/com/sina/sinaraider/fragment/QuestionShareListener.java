package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.ShareCallBack;
import com.sina.sinagame.share.platforms.PlatformType;

/**
 * Result of sharing the question from the more menu: the share is recorded for the platform used.
 */
class QuestionShareListener implements ShareCallBack {
    final QuestionDetailFragment fragment;

    QuestionShareListener(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareComplete(PlatformType platform, int statusCode) {
        if (fragment.getActivity() != null) {
            fragment.logShareClick(platform);
        }
    }
}
