/*
 * Keeps ImageBrowseFragment in step with its pager: the selected page becomes currentPos, and when
 * scrolling goes idle the counter and texts are refreshed. A swipe on the last image that reports
 * no nonzero pixel offset before idle shows the last-page toast.
 */
package com.sina.sinaraider.fragment;

import android.support.v4.view.ViewPager;

import com.sina.sinaraider.support.R;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    float lastOffset;
    final ImageBrowseFragment owner;

    ImagePageChangeListener( ImageBrowseFragment imageBrowseFragment ) {
        this.owner = imageBrowseFragment;
        lastOffset = 0f;
    }

    @Override
    public void onPageSelected( int i ) {
        owner.currentPos = i;
    }

    @Override
    public void onPageScrolled( int i, float f, int i2 ) {
        if( lastOffset == 0f )
            lastOffset = i2;
    }

    @Override
    public void onPageScrollStateChanged( int i ) {
        if( i == 0 ) {
            owner.updateCounter();
            owner.updateTexts();

            if( owner.currentPos >= owner.imageUrls.size() - 1 ) {
                if( lastOffset == 0f )
                    owner.toaster.makeText(R.string.images_detail_lastpage, 0).show();
            }
            // Reset at each idle so the next gesture records its offset from zero.
            lastOffset = 0f;
        }
    }
}
