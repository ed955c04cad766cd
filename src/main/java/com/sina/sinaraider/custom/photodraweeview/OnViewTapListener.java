package com.sina.sinaraider.custom.photodraweeview;

import android.view.View;

/**
 * Told about a single tap on a PhotoDraweeView, with the tap position in the view.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
