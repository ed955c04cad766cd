package com.sina.sinaraider.custom.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the pages as a row of cards: the current page at full size, its neighbours, which a
 * negative page margin pulls into view, smaller and a little faded.
 */
public class CustomPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
