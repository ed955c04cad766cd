/*
 * Applies each fans request result to MyFansFragment: it fills the shared fans list, refreshes the
 * adapter and status view, and always ends the pull-to-refresh animation. When isTaskRun reports
 * false, it then either schedules an automatic refresh or, with an empty list, picks a status from
 * the result code.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Looper;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.MyFansModel;

import org.apache.http.HttpStatus;

import java.util.List;

class FansResultCallback implements ResultCallback {
    final MyFansFragment fragment;
    final boolean refresh;

    FansResultCallback(MyFansFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        boolean isCacheRun = taskModel.isTaskRun();
        if (taskModel != null) {
            List<MyFansModel> fans = (List<MyFansModel>) taskModel.getReturnModel();
            // A refresh starts from page 1, so old entries are dropped before the new page is
            // appended; a load-more call keeps them.
            if (this.refresh) {
                this.fragment.fans.clear();
            }
            if (fans != null) {
                this.fragment.fans.addAll(fans);
            }
            this.fragment.refreshAdapter();
            this.fragment.loadingListener.onLoadComplete();
            this.fragment.statusView.setStatus(2);
        }
        this.fragment.refreshListView.onRefreshComplete();
        if (!isCacheRun) {
            if (taskModel.getIsAuToRefresh()) {
                new Handler(Looper.getMainLooper())
                        .post(new FansRefreshRunnable(this));
            } else if (this.fragment.fans.size() <= 0) {
                // The result is compared as text with "200", ignoring case: a successful response
                // with no fans gets status 3, anything else status 1.
                if (String.valueOf(HttpStatus.SC_OK)
                        .equalsIgnoreCase(taskModel.getResult())) {
                    this.fragment.statusView.setStatus(3);
                } else {
                    this.fragment.statusView.setStatus(1);
                }
            }
        }
    }
}
