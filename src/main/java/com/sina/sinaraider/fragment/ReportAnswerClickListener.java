/*
 * Handles the answer page's report menu item by opening a report window for that answer.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.usercredit.ReportQuestionWindowAttacher;

/**
 * The share menu's report item: opens the report window for the answer.
 */
class ReportAnswerClickListener implements View.OnClickListener {
    final AnswerDetailFragment fragment;

    ReportAnswerClickListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A new window is built on each tap, and it carries both the question id and the answer
        // id.
        ReportQuestionWindowAttacher reportWindow = new ReportQuestionWindowAttacher(fragment.getActivity());
        reportWindow.setQuestionId(fragment.questionId);
        reportWindow.setAnswerId(fragment.answerId);
        reportWindow.show();
    }
}
