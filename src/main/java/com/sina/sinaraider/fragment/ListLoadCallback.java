/*
 * Cache callback for list tasks that stores and restores results through the ListDataStore
 * singleton. Page 1 wipes the store before saving. Loading reads by the owner's cacheKey, while
 * saving passes no key.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.ListDataStore;

import java.util.List;

class ListLoadCallback extends CacheCallback {

    final ListFragment owner;

    ListLoadCallback(ListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void saveCache(TaskModel taskModel) {
        // the first page replaces whatever was stored before
        if (taskModel.getPage() == 1) {
            ListDataStore.getInstance().clear();
        }

        List returnModel = (List) taskModel.getReturnModel();
        // Null or empty results are skipped, so an empty page 1 leaves the store cleared rather
        // than holding the previous list.
        if (returnModel != null && returnModel.size() > 0) {
            ListDataStore.getInstance().save(returnModel);
        }

    }

    @Override
    public void loadCache(TaskModel bundle) {
        bundle.setReturnModel(ListDataStore.getInstance().load(owner.cacheKey));
    }
}
