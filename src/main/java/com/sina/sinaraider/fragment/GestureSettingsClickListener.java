/*
 * Confirm handler of the reward-password prompt: it closes the dialog, then opens
 * GestureSettingsActivity carrying the original target under the key to, the same key
 * navigateAfterVerify uses.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.sina.sinaraider.activity.GestureSettingsActivity;

class GestureSettingsClickListener implements DialogInterface.OnClickListener {
	final RewardFragment fragment;
	final int target;

	GestureSettingsClickListener(RewardFragment fragment, int target) {
		this.fragment = fragment;
		this.target = target;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		// 跳转手势密码设置页
		Intent intent = new Intent(fragment.getActivity(), GestureSettingsActivity.class);
		intent.putExtra("to", target);
		fragment.getActivity().startActivity(intent);
	}
}
