/*
 * Forwards a tap on an image in the browse pager to the owning fragment, which animates the title
 * and bottom bars in or out.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.custom.photodraweeview.OnViewTapListener;

class ImageTapListener implements OnViewTapListener {
    final ImageBrowseFragment.ImagePagerAdapter adapter;

    ImageTapListener( ImageBrowseFragment.ImagePagerAdapter imagePagerAdapter ) {
        adapter = imagePagerAdapter;
    }

    @Override
    public void onViewTap( View view, float x, float y ) {
        adapter.getFragment().animateChrome();
    }
}
