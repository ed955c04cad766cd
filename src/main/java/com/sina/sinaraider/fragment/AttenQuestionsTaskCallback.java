/*
 * Cache hooks for the followed-questions request. saveCache writes fetched pages into the
 * fragment's local store. loadCache feeds stored entries back into the task as its return model.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.cache.CacheTaskCallback;
import com.sina.engine.base.request.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

class AttenQuestionsTaskCallback extends CacheTaskCallback {
    final MyAttenQuestionsFragment fragment;

    AttenQuestionsTaskCallback(MyAttenQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void saveCache(TaskModel taskModel) {
        // Page 1 wipes the stored questions first, so a fresh first page replaces the old cache
        // instead of adding to it.
        if (taskModel.getPage() == 1) {
            fragment.clearLocalQuestions();
        }
        ArrayList returnModel = (ArrayList) taskModel.getReturnModel();
        if (returnModel != null && returnModel.size() > 0) {
            fragment.saveToDb(returnModel);
        }
    }

    @Override
    public void loadCache(TaskModel taskModel) {
        List cachedList = fragment.loadFromDb();
        // A null or empty read leaves the task's return model untouched.
        if (cachedList != null && cachedList.size() != 0) {
            taskModel.setReturnModel(cachedList);
        }
    }
}
