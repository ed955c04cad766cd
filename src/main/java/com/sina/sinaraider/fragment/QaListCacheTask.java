/*
 * Background job that stores a fetched question list through the presenter. A page-1 result clears
 * the presenter's cache first. Each non-null hot item is then flagged hot, and each non-null new
 * item flagged not hot, before it is passed to access$5500. The flag records which list each
 * stored item came from.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.QAListModel;
import com.sina.sinaraider.returnmodel.QAModel;

import java.util.Iterator;
import java.util.List;

class QaListCacheTask
    implements Runnable
{

    QaListCacheTask( QaListLoadCallback qalistloadcallback, TaskModel taskmodel )
    {
        callback = qalistloadcallback;
        taskModel = taskmodel;
    }

    @Override
    public void run()
    {
        if ( taskModel.getPage() == 1 )
        {
            // Clearing happens before any save, so the page-1 items written below are not deleted
            // by it.
            callback.presenter.clearDbCache();
        }
        QAListModel qalistmodel = (QAListModel)taskModel.getReturnModel();
        if ( qalistmodel != null )
        {
            // Null or empty lists are skipped, and null entries inside a list are skipped too. The
            // other list is still processed.
            List list = qalistmodel.getHotList();
            if ( list != null && list.size() > 0 )
            {
                Iterator iterator1 = list.iterator();
                do
                {
                    if ( !iterator1.hasNext() )
                    {
                        break;
                    }
                    QAModel qamodel1 = (QAModel)iterator1.next();
                    if ( qamodel1 != null )
                    {
                        qamodel1.setmIsHot( true );
                        // The hot flag is set before the hand-off, so the stored copy carries it.
                        QaListPresenter.access$5500( callback.presenter, qamodel1 );
                    }
                } while ( true );
            }
            List list1 = qalistmodel.getNewList();
            if ( list1 != null && list1.size() > 0 )
            {
                Iterator iterator = list1.iterator();
                do
                {
                    if ( !iterator.hasNext() )
                    {
                        break;
                    }
                    QAModel qamodel = (QAModel)iterator.next();
                    if ( qamodel != null )
                    {
                        // Set to false explicitly, so each saved item records its list of origin
                        // whatever the flag held before.
                        qamodel.setmIsHot( false );
                        QaListPresenter.access$5500( callback.presenter, qamodel );
                    }
                } while ( true );
            }
        }
    }

    final QaListLoadCallback callback;
    final TaskModel taskModel;
}
