package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.RaiderOfficialActivityModel;

/**
 * Opens the official activity behind a banner page. The page view's id holds the virtual pager
 * position, which the banner adapter folds back into its list.
 */
class ActivityItemClickListener implements View.OnClickListener {
    final SingleGameFragment fragment;

    ActivityItemClickListener(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SingleGameFragment.ActivityPagerAdapter adapter = fragment.activityAdapter;
        if (adapter == null || adapter.activities.isEmpty()) {
            return;
        }
        RaiderOfficialActivityModel model = adapter.activities.get(adapter.getRealPosition(view.getId()));
        if (model != null) {
            // Kind 0 is an activity: its page opens in the web browser.
            fragment.openContent(0, model.getAbsId(), model.getAbstitle(), model.getWebUrl(), model.getWebUrl());
        }
    }
}
