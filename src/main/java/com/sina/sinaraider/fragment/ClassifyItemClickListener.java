/*
 * Opens RaiderClassfyContentListActivity for one tapped category cell in GameRaiderClassFragment's
 * grid. It passes the category model, its title and the game id, plus the game title when a game
 * model was supplied.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.RaiderClassfyContentListActivity;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;

class ClassifyItemClickListener implements View.OnClickListener {
    final GameRaiderClassFragment.ClassifyAdapter adapter;
    final RaiderClassifyModel model;

    ClassifyItemClickListener(GameRaiderClassFragment.ClassifyAdapter adapter, RaiderClassifyModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        intent.putExtra("classfy_model", model);
        intent.putExtra("classfy_gameid", adapter.owner.gameId);
        // gameModel stays null until setData supplies one, and in that case the game-title extra
        // is simply left out.
        if (adapter.owner.gameModel != null){
            intent.putExtra("qa_gametitle", adapter.owner.gameModel.getAbstitle());
        }
        intent.putExtra("classfy_title", model.getAbstitle());
        intent.setClass(adapter.owner.getActivity(), RaiderClassfyContentListActivity.class);
        adapter.owner.startActivity(intent);


    }
}
