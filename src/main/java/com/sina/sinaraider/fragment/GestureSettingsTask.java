/*
 * Setup dialog offered when the user has no gesture password; choosing to set one opens
 * GestureSettingsActivity with the pending payExtra and closes the host activity.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;

import com.sina.sinaraider.activity.GestureSettingsActivity;
import com.sina.sinaraider.usercredit.GestureSetupDialog;

class GestureSettingsTask extends GestureSetupDialog {

    final GestureCheckCallback2 owner;

    GestureSettingsTask(GestureCheckCallback2 owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected void openGestureSettings() {
        Intent intent = new Intent(getHostActivity(), GestureSettingsActivity.class);
        // Three owner hops reach DonateFragment: callback, money check, fragment.
        intent.putExtra("extra", owner.owner.owner.payExtra);
        getHostActivity().startActivity(intent);
        getHostActivity().finish();
    }
}
