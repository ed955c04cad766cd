/*
 * Carries a brief model from RaiderBriefTaskListener to the side menu. When run, it reads the
 * listener's fragment and passes it the model given at construction, unchanged, through
 * handleBriefModel.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.RaiderBriefModel;

class BriefUpdateRunnable implements Runnable {
    final RaiderBriefTaskListener listener;
    final RaiderBriefModel  model;

    BriefUpdateRunnable(RaiderBriefTaskListener raiderBriefTaskListener, RaiderBriefModel raiderBriefModel) {
        this.listener = raiderBriefTaskListener;
        this.model = raiderBriefModel;
    }

    @Override
    public void run() {
        SideMenuFragment sideMenuFragment = this.listener.fragment;
        RaiderBriefModel aRaiderBriefModel = this.model;
        sideMenuFragment.handleBriefModel(aRaiderBriefModel);
    }
}
