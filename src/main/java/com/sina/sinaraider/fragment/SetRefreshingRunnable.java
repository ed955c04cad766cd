/*
 * Runnable that, when run, puts CollectFragment's pull-to-refresh list into its refreshing state.
 */
package com.sina.sinaraider.fragment;

class SetRefreshingRunnable implements Runnable {
	final CollectFragment fragment;

	SetRefreshingRunnable(CollectFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		this.fragment.refreshList.setRefreshing();
	}
}
