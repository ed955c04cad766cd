package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;

/**
 * Cache of the answer detail request: the answer is stored off the main thread and read back as
 * the cached detail. DetailRequestCallback does the same for the question page.
 */
class DetailRequestListener extends CacheCallback {
    final BaseFragment fragment;

    DetailRequestListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void saveCache(TaskModel taskModel) {
        final Object returnModel = taskModel.getReturnModel();
        if (returnModel instanceof AnswerDetailModel) {
            RunningEnvironment.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    save((AnswerDetailModel) returnModel);
                }
            });
        }
    }

    @Override
    public void loadCache(TaskModel taskModel) {
        AnswerDetailModel cached = load();
        if (cached != null) {
            taskModel.setReturnModel(cached);
        }
    }

    void save(AnswerDetailModel model) {
        ((AnswerDetailFragment) fragment).saveToDb(model);
    }

    AnswerDetailModel load() {
        return ((AnswerDetailFragment) fragment).loadFromDb();
    }
}
