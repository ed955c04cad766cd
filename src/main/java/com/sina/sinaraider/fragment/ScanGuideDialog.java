/*
 * Shows a one-tap guide overlay with the scan guide image. When the pending fragment is a
 * HomeFragment, the overlay anchors to its content view, and show skips display while that content
 * is showing. The first click dismisses the overlay, and dismissOverlay records in
 * AskSettingsManager that the guide has been shown.
 */
package com.sina.sinaraider.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.sina.sinaraider.request.process.AskSettingsManager;
import com.sina.sinaraider.support.R;

public final class ScanGuideDialog extends BaseDialogFragment {
    @Override
    public void setupContent() {
        if(pendingFragment != null && pendingFragment instanceof HomeFragment){
            setAnchorView(((HomeFragment) pendingFragment).getContentView());
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        maskView.setLayoutParams(lp);
        maskView.setImageResource(R.drawable.img_scan_guide);
        alignRight(maskView, 30, 8);
        mainLayout.removeAllViews();
        mainLayout.addView(maskView);

        // One permitted click matches the case 1 branch in onClick, so the first tap closes the
        // overlay.
        setMaxClickCount(1);
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        if(pendingFragment != null && pendingFragment instanceof HomeFragment){
            if(!((HomeFragment)pendingFragment).isContentShowing())
                super.show(manager, tag);
        }else {
            super.show(manager, tag);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (clickCount){
            case 1:
                dismissOverlay();
                break;
            default:
                break;
        }
    }


    @Override
    protected void dismissOverlay() {
        // Recording the flag here rather than in onClick covers every call of dismissOverlay, not
        // only the click path.
        AskSettingsManager.getInstance().setScanGuideShown(true);
        super.dismissOverlay();

    }
}
