/*
 * Receives the outcome of the gesture-password check that MoneyCheckCallback starts, reaching
 * DonateFragment through owner.owner for its loading dialog, activity and payExtra. Every branch
 * first dismisses that loading dialog; a verified gesture moves on to GestureVerifyActivity, a
 * missing one opens GestureSettingsTask, and an error shows a toast.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;

import com.sina.sinaraider.activity.GestureVerifyActivity;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.sharesdk.GestureCallback;

class GestureCheckCallback2 implements GestureCallback {

    final MoneyCheckCallback owner;

    GestureCheckCallback2(MoneyCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onGestureVerified() {
        owner.owner.submitDialog.dismissLoading();
        Intent intent = new Intent(owner.owner.getActivity(), GestureVerifyActivity.class);
        intent.putExtra("extra", owner.owner.payExtra);
        owner.owner.getActivity().startActivity(intent);
        owner.owner.getActivity().finish();
    }

    @Override
    public void onGestureNotSet() {
        owner.owner.submitDialog.dismissLoading();
        GestureSettingsTask task = new GestureSettingsTask(this,
                owner.owner.getActivity());
        task.showDialog();
    }

    @Override
    public void onGestureError() {
        owner.owner.submitDialog.dismissLoading();
        // The toast is skipped once the activity is gone or finishing.
        if (owner.owner.getActivity() != null && !owner.owner.getActivity().isFinishing()) {
            new MessageToast(owner.owner.getActivity()).setMessage("").show();
        }
    }
}
