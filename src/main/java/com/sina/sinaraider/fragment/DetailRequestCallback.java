package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.AnswerDetailModel;

/**
 * Cache of the question detail request (the header of the question page): stored per question off
 * the main thread, read back for the shown question.
 */
class DetailRequestCallback extends DetailRequestListener {
    DetailRequestCallback(QuestionDetailFragment fragment) {
        super(fragment);
    }

    @Override
    void save(AnswerDetailModel model) {
        ((QuestionDetailFragment) fragment).saveDetailToDb(model);
    }

    @Override
    AnswerDetailModel load() {
        return ((QuestionDetailFragment) fragment).loadDetailFromDb();
    }
}
