/*
 * Handles a click on a game item in the side menu. It keeps the game id and name given at
 * construction, and on click passes both, with the fragment's current activity, to
 * QaListForGameActivity.start.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.activity.QaListForGameActivity;

/**
 * 点击游戏item的监听器
 */
class  GameListClickListener implements View.OnClickListener {
    final String gameId;
    final String gameName;
    final SideMenuFragment fragment;

    GameListClickListener(SideMenuFragment sideMenuFragment, String str, String str2) {
        this.fragment = sideMenuFragment;
        this.gameId = str;
        this.gameName = str2;
    }

    @Override
    public void onClick(View view) {
        QaListForGameActivity.start(this.fragment.getActivity(), this.gameId, this.gameName);
    }
}
