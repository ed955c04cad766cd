package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

/**
 * Matches every cached Q&A entry of the game's store that has an absId.
 */
class QaCachedItemPredicate extends Predicate<QAModel> {
    private static final long serialVersionUID = 1L;
    final QaListFragment fragment;

    QaCachedItemPredicate(QaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(QAModel model) {
        return model != null && model.getAbsId() != null;
    }
}
