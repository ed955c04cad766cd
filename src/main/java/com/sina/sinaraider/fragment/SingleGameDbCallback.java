package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.SingleGameModel;

import java.util.List;

/**
 * Cache of the single-game request: the game model is stored per game id, off the main thread,
 * and read back as the first cached record.
 */
class SingleGameDbCallback extends CacheCallback {
    final SingleGameFragment fragment;

    SingleGameDbCallback(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void saveCache(final TaskModel taskModel) {
        final Object returnModel = taskModel.getReturnModel();
        if (!(returnModel instanceof SingleGameModel)) {
            return;
        }
        RunningEnvironment.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                fragment.cacheGame((SingleGameModel) returnModel);
            }
        });
    }

    @Override
    public void loadCache(TaskModel taskModel) {
        List<SingleGameModel> list = fragment.loadCachedGames();
        if (list != null && list.size() > 0) {
            taskModel.setReturnModel(list.get(0));
        }
    }
}
