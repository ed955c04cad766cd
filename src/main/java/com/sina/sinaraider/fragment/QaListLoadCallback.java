/*
 * Cache hooks for the presenter's combined list. Saving hands the task to QaListCacheTask on a
 * background thread. Loading asks the presenter for its cached hot and new lists and wraps them in
 * a new QAListModel.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.QAListModel;
import com.sina.sinaraider.returnmodel.QAModel;

import java.util.List;

class QaListLoadCallback extends com.sina.engine.base.request.cache.CacheCallback
{
    QaListLoadCallback( QaListPresenter presenter )
    {
        this.presenter = presenter;
    }

    @Override
    public void saveCache( TaskModel taskmodel )
    {
        RunningEnvironment.getInstance().runInBackground(new QaListCacheTask(this, taskmodel));
    }

    @Override
    public void loadCache( TaskModel taskmodel )
    {
        List<QAModel> list = this.presenter.loadCachedHotList();
        List<QAModel> list1 = this.presenter.loadCachedNewList();
        // A model is set when either list has items; with both empty, the task's return model is
        // left untouched.
        if ( list.size() > 0 || list1.size() > 0 )
        {
            QAListModel qalistmodel = new QAListModel();
            qalistmodel.setHotList(list);
            qalistmodel.setNewList(list1);
            taskmodel.setReturnModel( qalistmodel );
        }
    }

    final QaListPresenter presenter;
}
