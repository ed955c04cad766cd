/*
 * Opens a recommended game's detail screen. On click, it builds a GameDetailActivity intent from
 * the side menu fragment's activity, puts the stored game id under "gameId", sets the source to
 * "juhe_recommend" and starts it.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.GameDetailActivity;

class RecommendGameClickListener implements View.OnClickListener {
    final String gameId;
    final SideMenuFragment fragment;

    RecommendGameClickListener(SideMenuFragment sideMenuFragment, String str) {
        this.fragment = sideMenuFragment;
        this.gameId = str;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), GameDetailActivity.class);
        intent.putExtra("gameId", this.gameId);
        intent.putExtra("from", "juhe_recommend");
        fragment.getActivity().startActivity(intent);
    }
}
