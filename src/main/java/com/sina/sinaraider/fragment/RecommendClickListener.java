package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.SingleGameRecommendModel;

/**
 * Opens a recommended item of a single-game home page by its kind: 0-2 web pages, 3 a question,
 * 4 an answer, 5 a raider. Both single-game pages use it.
 */
class RecommendClickListener implements View.OnClickListener {
    final SingleGameFragment fragment;
    final SingleGameFragment2 fragment2;
    final SingleGameRecommendModel item;

    RecommendClickListener(SingleGameFragment fragment, SingleGameRecommendModel item) {
        this.fragment = fragment;
        this.fragment2 = null;
        this.item = item;
    }

    RecommendClickListener(SingleGameFragment2 fragment2, SingleGameRecommendModel item) {
        this.fragment = null;
        this.fragment2 = fragment2;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (item == null) {
            return;
        }
        if (fragment != null) {
            fragment.openContent(item.getType(), item.getAbsId(), item.getAbstitle(), item.getWebUrl(), item.getWebUrl());
        } else {
            fragment2.openTarget(item.getType(), item.getAbsId(), null, null, item.getWebUrl());
        }
    }
}
