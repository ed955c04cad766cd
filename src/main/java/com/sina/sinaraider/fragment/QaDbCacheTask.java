/*
 * Background job that writes one fetched QAModel into the fragment's local store. A page-1 result
 * wipes the stored data before saving, so the store starts over with each fresh first page.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.QAModel;

class QaDbCacheTask
    implements Runnable
{

    QaDbCacheTask( QaDbLoadCallback qadbloadcallback, TaskModel taskmodel )
    {
        callback = qadbloadcallback;
        taskModel = taskmodel;
    }

    @Override
    public void run()
    {
        if ( taskModel.getPage() == 1 )
        {
            callback.fragment.clearDbCache();
        }
        QAModel qamodel = (QAModel)taskModel.getReturnModel();
        // A task with no return model only clears the store (on page 1) or does nothing.
        if ( qamodel != null )
        {
            callback.fragment.saveQaModel(qamodel);
        }
    }

    final QaDbLoadCallback callback;
    final TaskModel taskModel;
}
