package com.sina.sinaraider.fragment;

import android.view.View;

/**
 * The more menu's report item: opens the report window of the question.
 */
class QuestionReportListener implements View.OnClickListener {
    final QuestionDetailFragment fragment;

    QuestionReportListener(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.reportWindow != null) {
            fragment.reportWindow.show();
        }
    }
}
