/*
 * Transparent full-screen guide overlay that points an arrow at search, shows a tip below it and
 * closes on the first tap. setupContent rebuilds the overlay views. show is skipped while the
 * pending home fragment is already showing content. onClick dismisses once the base class's click
 * count reaches one.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.DensityUtils;

/**
 * 引导Fragment
 * 
 */
public final class GuideDialogFragment extends BaseDialogFragment {

    private TextView tipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 matches DialogFragment.STYLE_NO_TITLE; the theme keeps the status bar visible.
        setStyle(1,
                R.style.Dialog_Fullscreen_Except_Status_Bar_transparent);
        if (getArguments() != null) {
        }

    }

    @Override
    public void setupContent() {
        RelativeLayout.LayoutParams params;
        View arrowView = new View(getActivity());
        arrowView.setId(R.id.main_page_guide_line_bg);
        // The arrow is 90 by 225 dp converted to pixels, and its id lets the tip text be placed
        // below it.
        params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 90), DensityUtils.dip2px(
                getActivity(), 225));
        arrowView.setLayoutParams(params);
        arrowView.setBackgroundResource(R.drawable.to_search);
        // Existing children are removed first, so a repeated setupContent does not stack duplicate
        // views.
        mainLayout.removeAllViews();
        mainLayout.addView(arrowView);
        tipText = new TextView(getActivity());
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.main_page_guide_line_bg);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipText.setLayoutParams(params);
        tipText.setBackgroundResource(R.drawable.main_page_search_tips_bg);
        tipText.setText("找不到你想要的攻略吗？\n试试搜索吧！");
        int padding = DensityUtils.dip2px(getActivity(), 15);
        tipText.setPadding(padding, padding, padding, padding);
        tipText.setGravity(Gravity.CENTER);
        tipText.setTextSize(14);
        tipText.setTextColor(getResources().getColor(
                android.R.color.white));
        alignRight(arrowView, -80, -45);
        mainLayout.addView(tipText);

        // Works with onClick, which dismisses when clickCount is 1.
        setMaxClickCount(1);
    }

    @Override
    public void show(android.support.v4.app.FragmentManager manager, String tag) {
        // No guide is shown while the pending home fragment already displays content. Any other
        // pending fragment, or none, falls through to the normal show, because instanceof is false
        // for null.
        if (pendingFragment != null
                && pendingFragment instanceof HomeFragment) {
            HomeFragment fragment = (HomeFragment) pendingFragment;
            if (fragment.isContentShowing()) {
                return;
            }
        }
        super.show(manager, tag);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // clickCount is updated by super.onClick, so that call must come first; counts other than
        // 1 are ignored.
        switch (clickCount) {
        case 1:
            dismissOverlay();
            break;
        default:
            break;
        }
    }

    @Override
    protected void dismissOverlay() {
        super.dismissOverlay();
    }

}
