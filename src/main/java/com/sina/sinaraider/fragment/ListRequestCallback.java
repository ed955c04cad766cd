/*
 * Saves and restores the question page's answer lists for the request cache. saveCache hands the
 * fetched hot and new lists to the fragment's database writers on a background thread. loadCache
 * builds a QuestionListModel from the fragment's stored lists.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.QuestionListModel;
import com.sina.sinaraider.returnmodel.QuestionModel;

import java.util.List;

/**
 * Cache of the question page's answer list: hot and new answers are stored off the main thread.
 * A cached page holds the hot answers (first page only) and the page of new answers.
 */
class ListRequestCallback extends CacheCallback {
    final QuestionDetailFragment fragment;

    ListRequestCallback(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void saveCache(TaskModel taskModel) {
        // Read here so that the background task works on this answer's model, which it captures as
        // a final local.
        final Object returnModel = taskModel.getReturnModel();
        // Any other model, null included, writes nothing.
        if (!(returnModel instanceof QuestionListModel)) {
            return;
        }
        RunningEnvironment.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                QuestionListModel listModel = (QuestionListModel) returnModel;
                if (listModel.getHotList() != null) {
                    fragment.saveHotItemsToDb(listModel.getHotList());
                }
                if (listModel.getNewList() != null) {
                    fragment.saveNewItemsToDb(listModel.getNewList());
                }
            }
        });
    }

    @Override
    public void loadCache(TaskModel taskModel) {
        List<QuestionModel> hotList = null;
        // Hot answers belong to the first page only; on page 2 hotList stays null.
        if (taskModel.getPage() == 1) {
            hotList = fragment.loadHotItemsFromDb();
        }
        List<QuestionModel> newList = fragment.loadPageFromDb();
        // A model is set only when some list has rows; for example, page 2 with no stored new
        // answers sets nothing.
        if ((hotList != null && hotList.size() > 0) || newList.size() > 0) {
            QuestionListModel listModel = new QuestionListModel();
            listModel.setHotList(hotList);
            listModel.setNewList(newList);
            taskModel.setReturnModel(listModel);
        }
    }
}
