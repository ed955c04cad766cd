/*
 * Click listener for the exit button on the guide's last page; it ends the guide through
 * GuideFragment.finishGuide.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class GuideExitClickListener implements View.OnClickListener {

    final GuideFragment owner;

    GuideExitClickListener( GuideFragment guideFragment ) {
        this.owner = guideFragment;
    }

    @Override
    public void onClick( View v ) {
        owner.finishGuide();
    }
}
