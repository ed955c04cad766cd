/*
 * Cache hooks the request layer uses for the per-game question list. Saving is pushed to a
 * background thread through QaDbCacheTask. Loading reads the cached page on the calling thread and
 * hands back only its first item.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.QAModel;

import java.util.List;

class QaDbLoadCallback extends com.sina.engine.base.request.cache.CacheCallback
{

    QaDbLoadCallback( QaListFragment qalistfragment )
    {
        fragment = qalistfragment;
    }

    @Override
    public void saveCache( TaskModel taskmodel )
    {
        RunningEnvironment.getInstance().runInBackground(new QaDbCacheTask(this, taskmodel));
    }

    @Override
    public void loadCache( TaskModel taskmodel )
    {
        List<QAModel> list = fragment.loadCachedList();
        // An empty cache leaves the task's return model unset.
        if ( list.size() > 0 )
        {
            taskmodel.setReturnModel( list.get( 0 ) );
        }
    }

    final QaListFragment fragment;
}
