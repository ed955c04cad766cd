/*
 * On click, creates an AttendConfirmDialog for the side menu fragment's activity. The dialog is
 * given a LoginSuccessRunnable that wraps this listener, and that runnable later reads the stored
 * fragment and game id.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.usercredit.AttendConfirmDialog;

class  LoginCheckClickListener implements View.OnClickListener {
    final String gameId;
    final SideMenuFragment fragment;

    LoginCheckClickListener(SideMenuFragment sideMenuFragment, String str) {
        this.fragment = sideMenuFragment;
        this.gameId = str;
    }

    @Override
    public void onClick(View view) {
        new AttendConfirmDialog(this.fragment.getActivity(), new LoginSuccessRunnable(this));
    }
}
