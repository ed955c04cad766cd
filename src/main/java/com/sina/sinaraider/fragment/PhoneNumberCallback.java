/*
 * Receives the bound phone number fetched in PhoneChangeFragment.onCreate and stores it in the
 * fragment's field and label.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.PhoneNumberRequest;

class PhoneNumberCallback implements PhoneNumberRequest.Callback {

    final PhoneChangeFragment owner;

    PhoneNumberCallback(PhoneChangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPhoneNumberLoaded(TaskModel taskModel, String phoneNumber) {
        // An empty reply keeps any earlier number; a failure likewise changes nothing.
        if (!TextUtils.isEmpty(phoneNumber)) {
            owner.phoneNumber = phoneNumber;
            owner.phoneNumberText.setText(owner.phoneNumber);
        }
    }

    @Override
    public void onPhoneNumberFailed(TaskModel taskModel) {
    }
}
