package com.sina.sinaraider.fragment;

import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.sinaraider.request.process.AskSettingsManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.DensityUtils;

/**
 * Overlay over the home page's open drawer: a tip under the drawer's title (HomeFragment's side
 * menu anchor) telling the user to follow games there. The first tap dismisses it.
 */
public final class AttentionGuideDialog extends BaseDialogFragment {
    @Override
    public void setupContent() {
        if (pendingFragment instanceof HomeFragment) {
            setAnchorView(((HomeFragment) pendingFragment).getSideMenuView());
        }
        TextView tip = new TextView(getActivity());
        tip.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        tip.setBackgroundResource(R.drawable.main_page_search_tips_bg);
        tip.setText(R.string.fragment_new_attention_guide_tip);
        int padding = DensityUtils.dip2px(getActivity(), 15);
        tip.setPadding(padding, padding, padding, padding);
        tip.setGravity(Gravity.CENTER);
        tip.setTextSize(14);
        tip.setTextColor(getResources().getColor(android.R.color.white));
        mainLayout.removeAllViews();
        mainLayout.addView(tip);
        // Just below the anchor's top edge (48 dp down).
        alignLeft(tip, -16, -48);
        setMaxClickCount(1);
    }

    @Override
    public void onClick(android.view.View v) {
        super.onClick(v);
        if (clickCount == 1) {
            dismissOverlay();
        }
    }

    @Override
    protected void dismissOverlay() {
        AskSettingsManager.getInstance().setAttentionGuideShown(true);
        super.dismissOverlay();
    }
}
