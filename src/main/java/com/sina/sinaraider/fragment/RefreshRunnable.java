/*
 * Posted task that puts the fragment's pull-to-refresh view into its refreshing state.
 */
package com.sina.sinaraider.fragment;

class RefreshRunnable implements Runnable {
	final MyQuestionsFragment fragment;

	RefreshRunnable(MyQuestionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pullRefreshView.setRefreshing();
	}
	
}
