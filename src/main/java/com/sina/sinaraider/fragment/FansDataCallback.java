/*
 * Bridges the fans request's cache layer to the fragment's db4o store: saveCache writes fetched
 * fans, and readCache supplies one page of stored fans as the task's result.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.MyFansModel;

class FansDataCallback extends com.sina.engine.base.request.cache.CacheCallback {
    final MyFansFragment fragment;

    FansDataCallback(MyFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void saveCache(TaskModel taskModel) {
        // A first-page result replaces what is stored, so the store is wiped before saving.
        if (taskModel.getPage() == 1) {
            this.fragment.clearFansDb();
        }
        java.util.ArrayList<MyFansModel> fans = (java.util.ArrayList<MyFansModel>) taskModel.getReturnModel();
        if (fans != null && fans.size() > 0) {
            this.fragment.saveFansToDb(fans);
        }
    }

    @Override
    public void readCache(TaskModel taskModel) {
        java.util.List<MyFansModel> fans = this.fragment.loadFansFromDb();
        // An empty or null read leaves the task's return model untouched.
        if (fans != null && fans.size() != 0) {
            taskModel.setReturnModel(fans);
        }
    }
}
