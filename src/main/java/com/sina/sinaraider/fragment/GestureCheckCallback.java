/*
 * Receives the result of the gesture-state check for one target action. Opened and closed both
 * store the state in the fragment's gestureVerified flag before calling navigateAfterVerify, which
 * reads that flag, so this order must be kept.
 */
package com.sina.sinaraider.fragment;

import android.widget.Toast;

import com.sina.sinaraider.sharesdk.GestureCallback;

class GestureCheckCallback implements GestureCallback {
	final RewardFragment fragment;
	final int target;

	GestureCheckCallback(RewardFragment fragment, int target) {
		this.fragment = fragment;
		this.target = target;
	}

	@Override
	public void onGestureOpened() {
		fragment.gestureVerified = true;
		fragment.navigateAfterVerify(target);
	}

	@Override
	public void onGestureClosed() {
		fragment.gestureVerified = false;
		fragment.navigateAfterVerify(target);
	}

	@Override
	public void onFailure() {
		// 网络原因，取不到手势密码信息
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.closeDialog();
		}
		Toast.makeText(fragment.getActivity(), "请的网络有些问题！请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
