/*
 * Cache hooks for the collected-answers request. saveCache writes each fetched page into the local
 * store through saveToDb. loadCache fills the task's return model from loadFromDb, which reads the
 * page after the answers already held.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.cache.CacheTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.MyAnswersModel;

import java.util.ArrayList;
import java.util.List;

class MyCollectAnswerTaskCallback extends CacheTaskCallback {
    final MyCollectAnswerFragment fragment;

    MyCollectAnswerTaskCallback(MyCollectAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void saveCache(TaskModel taskModel) {
        // Page 1 clears the store first, so a reload rebuilds the cache starting from that page.
        if (taskModel.getPage() == 1) {
            this.fragment.clearLocalCollects();
        }
        ArrayList arrayList = (ArrayList) taskModel.getReturnModel();
        if (arrayList != null && arrayList.size() > 0) {
            this.fragment.saveToDb(arrayList);
        }
    }

    @Override
    public void loadCache(TaskModel taskModel) {
        List<MyAnswersModel> myAnswersModels = this.fragment.loadFromDb();
        // A null or empty read leaves the return model as it was.
        if (myAnswersModels != null && myAnswersModels.size() != 0) {
            taskModel.setReturnModel(myAnswersModels);
        }
    }
}
