/*
 * Delayed task that shows the operation guide only if it exists and is not already showing, the
 * activity is alive and on top, the editor is visible, and the fragment is not hidden.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.util.ActivityUtils;

class ShowGuideRunnable implements Runnable {
    final AskParentFragment owner;

    ShowGuideRunnable(AskParentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if ((this.owner.operationGuide == null || !this.owner.operationGuide.isShowing())
                && this.owner.getActivity() != null
                && !this.owner.getActivity().isFinishing()
                && this.owner.operationGuide != null
                && this.owner.contentShown
                && ActivityUtils.isActivityOnTop(this.owner.getActivity().getClass().getName())
                && !this.owner.isHidden()) {
            this.owner.operationGuide.showGuide(this.owner.getFragmentManager(), "askOperationGuide");
        }
    }
}
