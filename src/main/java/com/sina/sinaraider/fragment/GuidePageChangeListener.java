/*
 * Tracks the guide pager so that a swipe past the last page ends the guide. lastOffset stays 0
 * until a scroll reports a nonzero pixel offset. If the pager goes idle on the last page while it
 * is still 0, the swipe moved nothing and finishGuide runs.
 */
package com.sina.sinaraider.fragment;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    float lastOffset;
    final GuideFragment owner;

    GuidePageChangeListener( GuideFragment guideFragment ) {
        this.owner = guideFragment;
        lastOffset = 0f;
    }

    @Override
    public void onPageSelected( int i ) {
        owner.currentPage = i;
    }

    @Override
    public void onPageScrolled( int i, float f, int i2 ) {
        if( lastOffset == 0f )
            lastOffset = i2;
    }

    @Override
    public void onPageScrollStateChanged( int i ) {

        if( i == 0 ) {
            if( owner.currentPage >= owner.pages.size() - 1 ) {
                if( lastOffset == 0f )
                    owner.finishGuide();
            }
            // Reset at each idle so the next gesture starts from zero.
            lastOffset = 0f;
        }
    }
}
