package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;

/**
 * Answer of the gift detail request: handed on to the fragment.
 */
class GiftRequestCallback implements ResultCallback {
    final GiftDetailFragment fragment;

    GiftRequestCallback(GiftDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        fragment.resultCallBack(taskModel);
    }
}
