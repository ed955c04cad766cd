// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// the cache hooks of a request.
package com.sina.engine.base.request.cache;

import com.sina.engine.base.request.model.TaskModel;

/**
 * saveCache: a network result with result "200" arrived (main thread, before the result callbacks);
 * persist it. readCache/loadCache: fill taskModel.setReturnModel(..) from the local store (worker
 * thread); left unset when the store holds nothing. The engine calls readCache, which is loadCache
 * unless overridden.
 */
public abstract class CacheCallback {

    public void saveCache(TaskModel taskModel) {
    }

    public void loadCache(TaskModel taskModel) {
    }

    public void readCache(TaskModel taskModel) {
        loadCache(taskModel);
    }
}
