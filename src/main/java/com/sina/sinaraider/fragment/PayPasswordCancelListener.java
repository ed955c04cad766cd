package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * "取消" of the ask to set a reward pay password: closes the ask.
 */
class PayPasswordCancelListener implements DialogInterface.OnClickListener {
    final UserFragment fragment;

    PayPasswordCancelListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
