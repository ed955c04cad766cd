/*
 * Runnable passed to AttendConfirmDialog by ConfirmClickListener; running it calls
 * onAttendConfirmed on the listener's CollectFragment.
 */
package com.sina.sinaraider.fragment;

class ConfirmCallbackRunnable implements Runnable {
	final ConfirmClickListener parentListener;

	ConfirmCallbackRunnable(ConfirmClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void run() {
		parentListener.fragment.onAttendConfirmed();
	}
}
