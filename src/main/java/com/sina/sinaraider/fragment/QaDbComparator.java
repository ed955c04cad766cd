/*
 * Adapts the raw Comparator interface to QAModel arguments for the cached-list query in
 * loadCachedList; compareModels returns 0, so every pair compares equal.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.QAModel;

import java.util.Comparator;

class QaDbComparator
    implements Comparator
{

    QaDbComparator( QaListFragment qalistfragment )
    {
        fragment = qalistfragment;
    }

    @Override
    public int compare( Object obj, Object obj1 )
    {
        return compareModels( (QAModel)obj, (QAModel)obj1);
    }

    public int compareModels( QAModel qamodel, QAModel qamodel1 )
    {
        return 0;
    }

    final QaListFragment fragment;
}
