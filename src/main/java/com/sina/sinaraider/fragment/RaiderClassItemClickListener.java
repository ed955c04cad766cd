/*
 * Handles a tap on the raider class strip of the second single-game page. It looks the tapped
 * class up in the adapter's list and opens that class's content list for the page's game, passing
 * the game title when the game is loaded.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.RaiderClassfyContentListActivity;
import com.sina.sinaraider.custom.horizontalrecyclerview.OnItemClickListener;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;

/**
 * Opens the raider list of the tapped raider class, for the page's game.
 */
class RaiderClassItemClickListener implements OnItemClickListener {
    final SingleGameFragment2 fragment;
    /**
     * Read on each tap, so a class list that the adapter has replaced is still honoured.
     */
    final SingleGameFragment2.RaiderClassAdapter adapter;

    RaiderClassItemClickListener(SingleGameFragment2 fragment, SingleGameFragment2.RaiderClassAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // A null list or a position outside it, such as a tap that arrives while the data is being
        // replaced, does nothing.
        if (adapter.raiderClasses == null || position < 0 || position >= adapter.raiderClasses.size()) {
            return;
        }
        RaiderClassifyModel model = adapter.raiderClasses.get(position);
        Intent intent = new Intent(fragment.getActivity(), RaiderClassfyContentListActivity.class);
        intent.putExtra("classfy_model", model);
        intent.putExtra("classfy_gameid", fragment.gameId);
        // The game title is sent only once the page's game model has loaded; the class model and
        // its title are always sent.
        if (fragment.gameModel != null) {
            intent.putExtra("qa_gametitle", fragment.gameModel.getAbstitle());
        }
        intent.putExtra("classfy_title", model.getAbstitle());
        fragment.startActivity(intent);
    }
}
