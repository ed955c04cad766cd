/*
 * Deferred platform login. It starts AuthorizeManager.doLogin for the captured platform with a new
 * PlatformAuthListener, whose callbacks turn a received user id into loginWithPlatform or dismiss
 * loginDialog on failure.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeManager;

class PlatformLoginTask implements Runnable {
	final AuthorizeFragment owner;
	final PlatformType platform;

	PlatformLoginTask(AuthorizeFragment paramAuthorizeFragment, PlatformType paramPlatformType) {
		this.owner = paramAuthorizeFragment;
		this.platform = paramPlatformType;
	}

	@Override
	public void run() {
		// The owner.new form is required because PlatformAuthListener is a non-static inner class
		// of the fragment.
		AuthorizeManager.getInstance().doLogin(this.owner.getActivity(),
				this.platform, this.owner.new PlatformAuthListener());
	}
}
