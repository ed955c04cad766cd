/*
 * Starts an app scan when the scan button is tapped. It empties the game cards, asks the scan
 * manager to begin and shows a scanning label in a dark colour. It also hides the empty view, the
 * search link, the follow-all text, the count and the list.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.support.R;

class ScanStartClickListener implements View.OnClickListener {
    final ScanFragment fragment;

    ScanStartClickListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A scan manager state of 2 turns the tap into a no-op, so repeat taps in that state
        // neither restart the scan nor clear the list.
        if (ScanManager.getInstance().getScanManagerState() == 2) {
            return;
        }
        fragment.adapter.clearGames();
        ScanManager.getInstance().startScanApp();
        fragment.scanText.setText("扫描中...");
        fragment.scanText.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_474747));
        fragment.noDataView.setVisibility(View.GONE);
        fragment.toSearchText.setVisibility(View.INVISIBLE);
        fragment.followAllText.setVisibility(View.INVISIBLE);
        fragment.scanNumText.setVisibility(View.INVISIBLE);
        fragment.gameList.setVisibility(View.INVISIBLE);
    }
}
