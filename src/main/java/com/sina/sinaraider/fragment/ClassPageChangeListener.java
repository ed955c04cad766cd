/*
 * Keeps the raider-class dot indicator on the selected page of its pager. The pager position is
 * used as it is, without the folding the banner needs.
 */
package com.sina.sinaraider.fragment;

import android.support.v4.view.ViewPager;

/**
 * Moves the raider-class pager's dot to the page shown.
 */
class ClassPageChangeListener implements ViewPager.OnPageChangeListener {
    final SingleGameFragment fragment;

    ClassPageChangeListener(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator may not be set yet.
        if (fragment.classIndicator != null) {
            fragment.classIndicator.selectPage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
