/*
 * Receives the result of a collect-list request started by OtherCollectFragment.loadData and
 * merges the returned answers into the fragment's shared answerList. On a refresh the list is
 * cleared first. Each answer's update time is formatted, then the list is redrawn and the pull
 * indicator is stopped. After that, a still-running task ends the work, a set auto-refresh flag
 * posts RefreshRunnable2, and otherwise an empty list gets a status state chosen from the result
 * code.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.util.TimeUtils;
import com.sina.sinaraider.returnmodel.OtherCollectAnswerModel;

import java.util.List;

class CollectCallback implements ResultCallback {

    final OtherCollectFragment fragment;
    final boolean refresh;
    
    CollectCallback(OtherCollectFragment collectFragment, boolean refresh){
        this.fragment = collectFragment;
        this.refresh = refresh;
    }

    @Override
    public void resultCallBack(TaskModel taskModel){
        boolean isTaskRun = taskModel.isTaskRun();

        if(taskModel != null){
            List datas = (List) taskModel.getReturnModel();
            // Clearing only on refresh lets a pull-up load append the next page after the rows
            // already shown, while a refresh replaces them with page 1.
            if(refresh){
                fragment.answerList.clear();
            }
            if(datas != null){
                for (OtherCollectAnswerModel answerModel : (List<OtherCollectAnswerModel>) datas) {
                    if(answerModel!=null){
                        // The formatted string is stored on the model so getView can show it
                        // without formatting again on every bind.
                        answerModel.setUpdateTimeStr(TimeUtils.formatTime(answerModel.getUpdateTime()));
                    }
                }
                fragment.answerList.addAll(datas);
            }
            fragment.updateList();
            fragment.pullEventListener.onRefreshFinished();
            fragment.statusView.setState(2);
        }
        // This runs outside the null check so the pull indicator stops in every case.
        fragment.pullToRefreshListView.onRefreshComplete();
        if(isTaskRun){
            return;
        }
        boolean hasCache = taskModel.getIsAuToRefresh();
        // Posting defers setRefreshing to a later turn of the main message loop, after this
        // callback has returned.
        if(hasCache){
            (new Handler()).post(new RefreshRunnable2(this));
            return;
        }
        // Only an empty list gets a new state here; rows that are present keep state 2 from above.
        // For example, an empty result of "200" gives state 3, and any other result, such as
        // "500", gives state 1.
        if(fragment.answerList.size() <= 0){
            boolean loadSuccess = String.valueOf(200).equalsIgnoreCase(taskModel.getResult());
            if(loadSuccess){
                fragment.statusView.setState(3);
                return;
            } else{
                fragment.statusView.setState(1);
                return;
            }
        }
    }
}
