package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.support.R;

/**
 * Starts a new scan and switches the screen into its scanning look.
 */
class ScanStartClickListener implements View.OnClickListener {
    final ScanFragment fragment;

    ScanStartClickListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // State 2 counts as a scan already running, so repeated taps do nothing.
        if (ScanManager.getInstance().getScanManagerState() == 2) {
            return;
        }
        fragment.scanHelper.reset();
        ScanManager.getInstance().startScanApp();
        fragment.statusText.setText("扫描中...");
        fragment.statusText.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_474747));
        // The scan hint is removed from the layout (GONE), while the other views keep their space
        // (INVISIBLE).
        fragment.scanHintView.setVisibility(View.GONE);
        fragment.hintView.setVisibility(View.INVISIBLE);
        fragment.tipView.setVisibility(View.INVISIBLE);
        fragment.footerView.setVisibility(View.INVISIBLE);
        fragment.bottomView.setVisibility(View.INVISIBLE);
    }
}
