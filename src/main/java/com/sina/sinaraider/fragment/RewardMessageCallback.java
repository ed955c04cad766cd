/*
 * Routes RewardFragment handler messages 2000 and 2001 to navigateAfterVerify with the same
 * target, and ignores other codes. Returning false lets the Handler's own handleMessage run as
 * well.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

class RewardMessageCallback implements Handler.Callback {
	final RewardFragment fragment;

	RewardMessageCallback(RewardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// 手势校验结果
			case 2000:
				// 提现校验
				fragment.navigateAfterVerify(2000);
				break;
			case 2001:
				// 提现绑定校验
				fragment.navigateAfterVerify(2001);
				break;
		}
		return false;
	}
};
