/*
 * Handles a finished fans request. A refresh replaces the fragment's fan list and a load-more
 * appends to it; either way it flags the current user's own entry, redraws, and ends the
 * pull-to-refresh. If the task did not run, it does one of two things: it re-arms auto refresh
 * through a posted runnable, or, when the list is still empty, it picks an empty-view status from
 * the result string.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.OtherFansModel;

import java.util.List;

class FansRequestCallback implements ResultCallback {
    final OtherFansFragment fragment;
    final boolean isRefresh;

    FansRequestCallback(OtherFansFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        boolean isTaskRun = taskModel.isTaskRun();
        if (taskModel != null) {
            List<OtherFansModel> fansModels = (List<OtherFansModel>) taskModel.getReturnModel();
            if (this.isRefresh) {
                // Clearing only once the response arrives keeps the old rows on screen while page
                // 1 loads.
                fragment.fansList.clear();
            }
            if (fansModels != null) {
                fragment.updateOwnerFlags(fansModels);
                fragment.fansList.addAll(fansModels);
            }
            fragment.refreshAdapter();
            fragment.pullEventListener.onDataChanged();
            fragment.emptyView.setStatus(2);
        }
        fragment.refreshList.onRefreshComplete();
        if (!isTaskRun) {
            if (taskModel.getIsAuToRefresh()) {
                // Deferred to the looper, so the list re-enters its refreshing state after this
                // callback has returned.
                new Handler().post(new CallbackRefreshRunnable(this));
                return;
            } else if (fragment.fansList.size() <= 0) {
                if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                    fragment.emptyView.setStatus(3);
                    return;
                } else {
                    fragment.emptyView.setStatus(1);
                    return;
                }
            } else {
                return;
            }
        }
    }
}
