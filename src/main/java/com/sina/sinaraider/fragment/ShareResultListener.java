/*
 * Records a completed share of the gift: onShareComplete logs the share-platform event with the
 * platform's name.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.ShareCallBack;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.statistics.StatisticsAgent;

/**
 * Result of sharing the gift: a completed share (status 200) is recorded with its platform.
 */
class ShareResultListener implements ShareCallBack {
    final GiftDetailFragment fragment;

    ShareResultListener(GiftDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareComplete(PlatformType platform, int statusCode) {
        // Any status other than 200, or a detached fragment, records nothing; a null platform is
        // recorded with an empty name.
        if (statusCode == 200 && fragment.getActivity() != null) {
            StatisticsAgent.onEvent(fragment.getActivity(), StatConstants.EVENT_SHARE_PLATFORM,
                    platform == null ? "" : platform.name(), null);
        }
    }
}
