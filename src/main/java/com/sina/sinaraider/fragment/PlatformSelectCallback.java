/*
 * Adapter that forwards the share dialog's platform clicks to RewardFragment.onPlatformSelected;
 * other PlatformAdapter callbacks keep their inherited behaviour.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.PlatformAdapter;

class PlatformSelectCallback extends PlatformAdapter {
	final RewardFragment fragment;

	PlatformSelectCallback(RewardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPlatformClick(PlatformType platformType) {
		fragment.onPlatformSelected(platformType);
	}
}
