package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;

/**
 * Cache of the question detail request (the header of the question page): stored per question off
 * the main thread, read back for the shown question.
 */
class DetailRequestCallback extends CacheCallback {
    final QuestionDetailFragment fragment;

    DetailRequestCallback(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void saveCache(TaskModel taskModel) {
        final Object returnModel = taskModel.getReturnModel();
        if (returnModel instanceof AnswerDetailModel) {
            RunningEnvironment.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    fragment.saveDetailToDb((AnswerDetailModel) returnModel);
                }
            });
        }
    }

    @Override
    public void loadCache(TaskModel taskModel) {
        AnswerDetailModel cached = fragment.loadDetailFromDb();
        if (cached != null) {
            taskModel.setReturnModel(cached);
        }
    }
}
