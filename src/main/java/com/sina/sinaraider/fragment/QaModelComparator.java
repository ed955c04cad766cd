/*
 * Casts raw Comparator arguments to QAModel for the presenter's cached queries; compareModels
 * returns 0, so every pair compares equal.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.QAModel;

import java.util.Comparator;

class QaModelComparator
    implements Comparator
{
    QaModelComparator( QaListPresenter qalistpresenter )
    {
        presenter = qalistpresenter;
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

    final QaListPresenter presenter;
}
