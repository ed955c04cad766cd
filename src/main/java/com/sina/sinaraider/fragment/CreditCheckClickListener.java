package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.usercredit.AttendConfirmDialog;

/**
 * from follow class:
 * 1.AnswerDetailFragment
 */
class CreditCheckClickListener implements View.OnClickListener {
    final AnswerDetailFragment host;

    CreditCheckClickListener(AnswerDetailFragment host) {
        this.host = host;
    }


    @Override
    public void onClick(View view) {
        // Each click builds a fresh AttendConfirmDialog for the host's activity, passing the
        // CreditLoader that opens the reward dialog (as the reward button does).
        new AttendConfirmDialog(host.getActivity(), new CreditLoader(host, null));
    }
}
