// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// cache hooks named onTaskSuccess (save) and fillReturnModel (load).
package com.sina.engine.base.request.listener;

import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.model.TaskModel;

public abstract class TaskListener extends CacheCallback {

    public void onTaskSuccess(TaskModel taskModel) {
    }

    public void fillReturnModel(TaskModel taskModel) {
    }

    @Override
    public void saveCache(TaskModel taskModel) {
        onTaskSuccess(taskModel);
    }

    @Override
    public void loadCache(TaskModel taskModel) {
        fillReturnModel(taskModel);
    }
}
