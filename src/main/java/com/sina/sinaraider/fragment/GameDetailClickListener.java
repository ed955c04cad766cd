/*
 * Opens the detail screen for one game. On click, it builds an intent for GameDetailActivity from
 * the side menu fragment's activity, puts the stored game id under "gameId", marks the source as
 * "juhe_recommend" and starts the activity.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.GameDetailActivity;

class GameDetailClickListener implements View.OnClickListener {
    final String gameId;
    final SideMenuFragment fragment;

    GameDetailClickListener(SideMenuFragment sideMenuFragment, String str) {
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
