package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.RaiderVideoModel;

/**
 * Opens the video raider in the left half of a video row.
 */
class VideoLeftClickListener implements View.OnClickListener {
    final SingleGameFragment fragment;
    final SingleGameFragment.VideoPair pair;

    VideoLeftClickListener(SingleGameFragment fragment, SingleGameFragment.VideoPair pair) {
        this.fragment = fragment;
        this.pair = pair;
    }

    @Override
    public void onClick(View view) {
        RaiderVideoModel model = pair.getFirst();
        if (model != null) {
            // A video is a raider page (kind 5).
            fragment.openContent(5, model.getAbsId(), model.getAbstitle(), null, null);
        }
    }
}
