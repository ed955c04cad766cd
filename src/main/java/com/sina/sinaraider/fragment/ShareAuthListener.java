/*
 * AuthorizeCallback passed to ShareLoginDialog by authorizeSocialPlatform; it adds no overrides
 * and only keeps the owning fragment.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.sharesdk.AuthorizeCallback;

class ShareAuthListener extends AuthorizeCallback {
	final AuthorizeFragment owner;

	ShareAuthListener(AuthorizeFragment paramAuthorizeFragment) {
		this.owner = paramAuthorizeFragment;
	}
}
