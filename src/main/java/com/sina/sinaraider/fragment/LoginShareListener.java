/*
 * AuthorizeCallback given to the ShareLoginDialog in verifyAndLogin; it overrides nothing and only
 * keeps the owning fragment.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.sharesdk.AuthorizeCallback;

class LoginShareListener extends AuthorizeCallback {
	final AuthorizeFragment owner;

	LoginShareListener(AuthorizeFragment paramAuthorizeFragment) {
		this.owner = paramAuthorizeFragment;
	}
}
