package com.sina.sinaraider.fragment;

import android.support.v4.view.ViewPager;

/**
 * Moves the banner's dot to the page shown. The banner pager may loop, so the virtual position is
 * folded back into the activity list first.
 */
class ActivityPageChangeListener implements ViewPager.OnPageChangeListener {
    final SingleGameFragment fragment;

    ActivityPageChangeListener(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.activityIndicator != null && fragment.activityAdapter != null
                && !fragment.activityAdapter.activities.isEmpty()) {
            fragment.activityIndicator.selectPage(fragment.activityAdapter.getRealPosition(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
