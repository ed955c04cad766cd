/*
 * Sizes the scan fragment's progress rings once the top area has been laid out. The shorter side
 * of the top area sets a base length. The two backgrounds and the bar are each made square, shrunk
 * by growing dp margins so each sits inside the one before.
 */
package com.sina.sinaraider.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.sina.sinaraider.util.DensityUtils;

class LayoutResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScanFragment fragment;

    LayoutResizeListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.width = fragment.topPart.getWidth();
        fragment.height = fragment.topPart.getHeight();
        int length = fragment.width < fragment.height ? fragment.width
                : fragment.height;
        ViewGroup.LayoutParams layoutParams = fragment.progressBgOne
                .getLayoutParams();
        // Example: a 1080x900 px top area gives length 900; if dpToPx scales by 3, the first
        // background becomes 900-60=840 px square, the second 900-198=702 and the bar 900-447=453.
        layoutParams.height = layoutParams.width = length
                - DensityUtils.dpToPx(fragment.getActivity(), 20.0F);
        fragment.progressBgOne.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParamsBig = (RelativeLayout.LayoutParams) fragment.progressBgTwo
                .getLayoutParams();
        layoutParamsBig.height = layoutParamsBig.width = length
                - DensityUtils.dpToPx(fragment.getActivity(), 66.0F);
        fragment.progressBgTwo.setLayoutParams(layoutParamsBig);

        ViewGroup.LayoutParams lmparams = fragment.progressBar.getLayoutParams();
        lmparams.width = lmparams.height = length
                - DensityUtils.dpToPx(fragment.getActivity(), 149.0F);
        fragment.progressBar.setLayoutParams(lmparams);
        // The listener removes itself after its first run, so the sizes come from that one layout
        // pass and later layouts leave them alone.
        fragment.topPart.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
    }
}
