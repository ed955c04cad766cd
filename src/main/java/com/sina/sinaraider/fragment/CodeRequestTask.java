/*
 * Deferred code request that reads owner.phoneNumber at run time, so it sends the number last
 * accepted by checkHostInput.
 */
package com.sina.sinaraider.fragment;

class CodeRequestTask implements Runnable {
	final AuthorizeFragment owner;

	CodeRequestTask(AuthorizeFragment paramAuthorizeFragment) {
		this.owner = paramAuthorizeFragment;
	}

	@Override
	public void run() {
		this.owner.requestVerifyCode(this.owner.phoneNumber);
	}
}
