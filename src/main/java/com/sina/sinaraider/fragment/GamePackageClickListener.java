/*
 * Launches the installed app for a game. On click, it asks ScanManager for the package name mapped
 * to the stored game id, then hands that name and the side menu fragment's activity to
 * ActivityNavigator.openApp.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.util.ActivityNavigator;

class GamePackageClickListener implements View.OnClickListener {
    final String gameId;
    final SideMenuFragment fragment;

    GamePackageClickListener(SideMenuFragment sideMenuFragment, String str) {
        this.fragment = sideMenuFragment;
        this.gameId = str;
    }

    @Override
    public void onClick(View view) {
        String gamePackageName = ScanManager.getInstance().getGamePackageName(this.gameId);
        ActivityNavigator.openApp(this.fragment.getActivity(), gamePackageName);
    }
}
