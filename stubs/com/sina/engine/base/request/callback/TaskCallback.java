// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// cache hooks named onTaskResult (save) and onLoadCache (load).
package com.sina.engine.base.request.callback;

import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.model.TaskModel;

public abstract class TaskCallback extends CacheCallback {

    public void onTaskResult(TaskModel taskModel) {
    }

    public void onLoadCache(TaskModel taskModel) {
    }

    @Override
    public void saveCache(TaskModel taskModel) {
        onTaskResult(taskModel);
    }

    @Override
    public void loadCache(TaskModel taskModel) {
        onLoadCache(taskModel);
    }
}
