package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;

/**
 * Opens the raider of one row of the single-game raider list.
 */
class RaiderItemClickListener implements View.OnClickListener {
    final SingleGameFragment fragment;
    final RaiderClassifyContentModel model;

    RaiderItemClickListener(SingleGameFragment fragment, RaiderClassifyContentModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // Kind 5 is a raider.
        fragment.openContent(5, model.getAbsId(), model.getAbstitle(), null, null);
    }
}
