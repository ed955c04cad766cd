/*
 * Receives each list reply, or cached data, for requestData. On a refresh it clears collectedList
 * first, then formats each answer's update time, appends the page and redraws. Afterwards it ends
 * the pull gesture. For a task that did not run, it either starts a pull refresh or, when the list
 * is still empty, sets the status view from the result code.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.MyAnswersModel;
import com.sina.sinaraider.util.TimeUtils;

import java.util.List;

class MyCollectAnswerResultCallback implements ResultCallback {
    final MyCollectAnswerFragment fragment;
    /**
     * True for page-1 requests, so old entries are replaced instead of being appended to.
     */
    final boolean refresh;

    MyCollectAnswerResultCallback(MyCollectAnswerFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    public void resultCallBack(TaskModel taskModel) {
        boolean isTaskRun = taskModel.isTaskRun();
        if (taskModel != null) {
            List<MyAnswersModel> dataList = (List) taskModel.getReturnModel();
            if (this.refresh) {
                this.fragment.collectedList.clear();
            }
            if (dataList != null) {
                for (MyAnswersModel item : dataList) {
                    if (item != null) {
                        // The formatted string is what the adapter shows in each row's time field.
                        item.setUpdateTimeStr(TimeUtils.formatTime(item.getUpdateTime()));
                    }
                }
                this.fragment.collectedList.addAll(dataList);
            }
            this.fragment.refreshUi();
            this.fragment.pullEventListener.onDataLoaded();
            this.fragment.loadFailView.setState(2);
        }
        this.fragment.pullToRefreshList.onRefreshComplete();
        if (!isTaskRun) {
            if (taskModel.getIsAuToRefresh()) {
                // Posting defers setRefreshing to a later pass of this thread's message loop,
                // after this callback returns.
                new Handler().post(new MyCollectAnswerRefreshRunnable(this));
            } else if (this.fragment.collectedList.size() <= 0) {
                // An empty list with result "200" gives state 3; any other result gives state 1.
                if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                    this.fragment.loadFailView.setState(3);
                } else {
                    this.fragment.loadFailView.setState(1);
                }
            }
        }
    }
}
