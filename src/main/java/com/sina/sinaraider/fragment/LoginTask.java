/*
 * Deferred code login. Unlike CodeRequestTask, it captures the number and code at construction,
 * then runs loginWithCode with them, which shows loginDialog first.
 */
package com.sina.sinaraider.fragment;

class LoginTask implements Runnable {
	final AuthorizeFragment owner;
	final String phoneNumber, verifyCode;

	LoginTask(AuthorizeFragment paramAuthorizeFragment, String paramString1,
			String paramString2) {
		this.owner = paramAuthorizeFragment;
		this.phoneNumber = paramString1;
		this.verifyCode = paramString2;
	}

	@Override
	public void run() {
		this.owner.loginWithCode(this.phoneNumber, this.verifyCode);
	}
}
