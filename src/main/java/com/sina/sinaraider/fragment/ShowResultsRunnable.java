package com.sina.sinaraider.fragment;

import java.util.List;

import com.sina.sinaraider.returnmodel.QuestionItemModel;

/**
 * Posted after the match list was added: hands it the matches once it exists.
 */
class ShowResultsRunnable implements Runnable {
    final AskEditFragment fragment;
    final List<QuestionItemModel> data;

    ShowResultsRunnable(AskEditFragment fragment, List<QuestionItemModel> data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        if (fragment.searchFragment != null) {
            fragment.searchFragment.setData(data);
        }
    }
}
