/*
 * Handles a tap on a row of the raider class list shown in RaiderMashUpFragment. It reads the
 * row's RaiderClassifyModel and starts RaiderClassfyContentListActivity with these extras: the
 * model, the fragment's game id, the class title and, when the fragment already holds its mash-up
 * model, that model's title as the game title.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sina.sinaraider.activity.RaiderClassfyContentListActivity;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;

/**
 * A row of the game page's raider classes: opens that class's raiders, with the same extras as
 * ClassifyItemClickListener gives from the class page.
 */
class MashUpClassifyItemClickListener implements AdapterView.OnItemClickListener {
    final RaiderMashUpFragment fragment;

    MashUpClassifyItemClickListener(RaiderMashUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // A position whose item is not a RaiderClassifyModel opens nothing, so the cast below
        // cannot fail.
        if (!(item instanceof RaiderClassifyModel)) {
            return;
        }
        RaiderClassifyModel model = (RaiderClassifyModel) item;
        Intent intent = new Intent();
        intent.putExtra("classfy_model", model);
        intent.putExtra("classfy_gameid", fragment.gameId);
        // qa_gametitle is left out while mashUpModel is still null; the other extras are always
        // set.
        if (fragment.mashUpModel != null) {
            intent.putExtra("qa_gametitle", fragment.mashUpModel.getAbstitle());
        }
        intent.putExtra("classfy_title", model.getAbstitle());
        intent.setClass(fragment.getActivity(), RaiderClassfyContentListActivity.class);
        fragment.startActivity(intent);
    }
}
