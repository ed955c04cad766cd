package com.sina.sinaraider.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * "是" of the family-app question: opens the family app's page in the app market.
 */
class FamilyAppInstallListener implements DialogInterface.OnClickListener {
    final UserFragment fragment;

    FamilyAppInstallListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sina.sinaraider"));
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Same answer as the settings page gives when no market is installed.
            Toast.makeText(fragment.getActivity(), "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
        }
    }
}
