// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// cache hooks named onRequestResult (save) and onLoadCache (load).
package com.sina.engine.base.request.listener;

import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.model.TaskModel;

public abstract class RequestDataListener extends CacheCallback {

    public void onRequestResult(TaskModel taskModel) {
    }

    public void onLoadCache(TaskModel taskModel) {
    }

    @Override
    public void saveCache(TaskModel taskModel) {
        onRequestResult(taskModel);
    }

    @Override
    public void loadCache(TaskModel taskModel) {
        onLoadCache(taskModel);
    }
}
