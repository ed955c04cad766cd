package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.platforms.PlatformType;

/**
 * The invite popup's 微信 item: sends the invitation to answer the question through 微信.
 */
class WechatShareListener implements View.OnClickListener {
    final QuestionDetailFragment fragment;

    WechatShareListener(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.detailModel == null) {
            return;
        }
        ShareManager.getInstance().goToShare(fragment.getActivity(), PlatformType.Wechat, fragment.buildInviteShareParams(), null);
        fragment.sharePopupWindow.dismiss();
    }
}
