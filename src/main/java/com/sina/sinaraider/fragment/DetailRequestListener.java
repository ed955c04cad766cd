package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;

/**
 * Cache of the answer detail request: the answer is stored off the main thread and read back as
 * the cached detail.
 */
class DetailRequestListener extends CacheCallback {
    final AnswerDetailFragment fragment;

    DetailRequestListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void saveCache(TaskModel taskModel) {
        final Object returnModel = taskModel.getReturnModel();
        if (returnModel instanceof AnswerDetailModel) {
            RunningEnvironment.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    fragment.saveToDb((AnswerDetailModel) returnModel);
                }
            });
        }
    }

    @Override
    public void loadCache(TaskModel taskModel) {
        AnswerDetailModel cached = fragment.loadFromDb();
        if (cached != null) {
            taskModel.setReturnModel(cached);
        }
    }
}
