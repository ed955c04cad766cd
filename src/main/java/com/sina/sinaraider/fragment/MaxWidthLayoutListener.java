/*
 * One-shot layout listener that caps the nickname width in the user-info row of
 * AnswerDetailFragment once that row has been measured.
 */
package com.sina.sinaraider.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import com.sina.sinaraider.util.DensityUtils;

class MaxWidthLayoutListener implements  ViewTreeObserver.OnGlobalLayoutListener{
    final AnswerDetailFragment parentFragment;

    MaxWidthLayoutListener(AnswerDetailFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes do not recompute the cap.
        parentFragment.userInfoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        parentFragment.levelText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int ll = parentFragment.levelText.getMeasuredWidth() + DensityUtils.dip2px(parentFragment.getActivity(), 10.0F);
        int rr = DensityUtils.dip2px(parentFragment.getActivity(), (parentFragment.hasMedal ? 30 : 0) + 65);
        // Example in dp: a 300-wide row with a 40-wide level text and a medal leaves 300 - (40+10)
        // - (30+65) = 155 for the nickname; with neither level nor medal it is 300 - 65 = 235.
        int maxWidth = parentFragment.userInfoLayout.getMeasuredWidth() - (parentFragment.hasLevel ? ll : 0) - rr;
        parentFragment.nicknameText.setMaxWidth(maxWidth);
    }
}
