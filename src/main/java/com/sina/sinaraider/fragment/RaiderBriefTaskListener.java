/*
 * Listens to the brief request for the side menu. fillReturnModel puts the fragment's first cached
 * brief into the task's return model when the cache is non-empty, and otherwise leaves it
 * untouched. onTaskSuccess casts the return model to RaiderBriefModel and wraps it in a
 * BriefUpdateRunnable for RunningEnvironment's runInBackground, which ends in the fragment's
 * handleBriefModel.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.listener.TaskListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.RaiderBriefModel;

import java.util.List;

/**
 * 请求攻略简介的任务监听器
 */
class RaiderBriefTaskListener extends TaskListener {
    final SideMenuFragment fragment;

    RaiderBriefTaskListener(SideMenuFragment sideMenuFragment) {
        this.fragment = sideMenuFragment;
    }

    @Override
    public void onTaskSuccess(TaskModel taskModel) {

        final RaiderBriefModel raiderBriefModel = (RaiderBriefModel) taskModel.getReturnModel();
        RunningEnvironment.getInstance().runInBackground(new BriefUpdateRunnable(this, raiderBriefModel));
    }

    @Override
    public void fillReturnModel(TaskModel taskModel) {
        List list = this.fragment.getCachedBriefs();
        if (list != null && list.size() > 0) {
            taskModel.setReturnModel((RaiderBriefModel) list.get(0));
        }
    }
}
