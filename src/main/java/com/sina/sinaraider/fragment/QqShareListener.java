package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.platforms.PlatformType;

/**
 * The invite popup's QQ item: sends the invitation to answer the question through QQ.
 */
class QqShareListener implements View.OnClickListener {
    final QuestionDetailFragment fragment;

    QqShareListener(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.detailModel == null) {
            return;
        }
        ShareManager.getInstance().goToShare(fragment.getActivity(), PlatformType.QQ, fragment.buildInviteShareParams(), null);
        fragment.sharePopupWindow.dismiss();
    }
}
