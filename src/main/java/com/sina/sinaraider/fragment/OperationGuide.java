/*
 * Shows an overlay of tips, one at a time, over the ask page. Call setGuideViews before show so
 * that each step has an anchor view. setupContent builds the tip view and shows the current step.
 * Each tap advances the step and moves the tip. Closing through dismissOverlay records in
 * AskSettingsManager that the ask guide has been shown.
 */
package com.sina.sinaraider.fragment;

import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.sinaraider.request.process.AskSettingsManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The ask page's operation guide: one tip per guide view (the game title, the editor, send), shown
 * under that view. Each tap moves to the next tip; after the last the guide is recorded as shown
 * and closes.
 */
public final class OperationGuide extends BaseDialogFragment {
    private static final int[] TIPS = {R.string.fragment_small_ask_guide_game,
            R.string.fragment_small_ask_guide_content, R.string.fragment_small_ask_guide_send};

    private List<View> guideViews = new ArrayList<View>();
    private int step = 0;
    private TextView tipText;

    public void setGuideViews(List<View> views) {
        guideViews = views;
        // A new view list restarts the guide at its first tip.
        step = 0;
    }

    public boolean isShowing() {
        return isShown();
    }

    public void showGuide(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public void setupContent() {
        tipText = new TextView(getActivity());
        tipText.setBackgroundResource(R.drawable.main_page_search_tips_bg);
        int padding = DensityUtils.dip2px(getActivity(), 15);
        tipText.setPadding(padding, padding, padding, padding);
        tipText.setGravity(Gravity.CENTER);
        tipText.setTextSize(14);
        tipText.setTextColor(getResources().getColor(android.R.color.white));
        mainLayout.removeAllViews();
        mainLayout.addView(tipText);
        showStep();
    }

    /**
     * The tip is centred across the screen just under the step's view.
     */
    private void showStep() {
        // If there are fewer views than steps, the anchor is null and the tip keeps its place at
        // the top of the overlay.
        View anchor = step < guideViews.size() ? guideViews.get(step) : null;
        setAnchorView(anchor);
        // Clamped so that a step past the last tip reuses the last tip instead of reading past
        // TIPS.
        tipText.setText(TIPS[Math.min(step, TIPS.length - 1)]);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // The margin is the screen y of the view's bottom minus the status bar. For example, a
            // view at y 300 that is 120 high, with a 50-pixel status bar, gives 370. Negative
            // results become 0.
            lp.topMargin = Math.max(0, location[1] - DensityUtils.getStatusBarHeight(getActivity()) + anchor.getHeight());
        }
        tipText.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        step++;
        // The guide ends when either the views or the tips run out. With three views and three
        // tips, the third tap closes it.
        if (step >= guideViews.size() || step >= TIPS.length) {
            dismissOverlay();
        } else {
            showStep();
        }
    }

    @Override
    protected void dismissOverlay() {
        // The flag is recorded before the overlay closes, on every close that goes through this
        // method.
        AskSettingsManager.getInstance().setAskGuideShown(true);
        super.dismissOverlay();
    }
}
