package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.ShareCallBack;
import com.sina.sinagame.share.platforms.PlatformType;

/**
 * Result of sharing the game page: a completed share (status 200) is recorded with its platform.
 */
class GameShareListener implements ShareCallBack {
    final GameDetailFragment fragment;

    GameShareListener(GameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareComplete(PlatformType platform, int statusCode) {
        if (statusCode == 200 && fragment.getActivity() != null) {
            fragment.recordSharePlatform(platform);
        }
    }
}
