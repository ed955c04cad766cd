package com.sina.sinaraider.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.sina.sinaraider.activity.GestureSettingsActivity;

/**
 * "确定" of the ask to set a reward pay password: opens the password setup, which goes on to
 * the page requestType names when done (the "to" extra, as on the reward page).
 */
class PayPasswordConfirmListener implements DialogInterface.OnClickListener {
    final UserFragment fragment;
    final int requestType;

    PayPasswordConfirmListener(UserFragment fragment, int requestType) {
        this.fragment = fragment;
        this.requestType = requestType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(fragment.getActivity(), GestureSettingsActivity.class);
        intent.putExtra("to", requestType);
        fragment.getActivity().startActivity(intent);
    }
}
