/*
 * Runnable that calls the given CollectFragment's performAction each time it runs.
 */
package com.sina.sinaraider.fragment;

class ActionRunnable implements Runnable {
	final CollectFragment fragment;

	ActionRunnable(CollectFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		this.fragment.performAction();
	}
}
