package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAListModel;
import com.sina.sinaraider.returnmodel.QAModel;

/**
 * Matches every cached Q&A entry of the game's store: the game's list pages (QAListModel) or
 * single entries with an absId.
 */
class QaCachedItemPredicate extends Predicate<QAModel> {
    private static final long serialVersionUID = 1L;
    final QaListFragment fragment;

    QaCachedItemPredicate(QaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(QAModel model) {
        return model instanceof QAListModel || model != null && model.getAbsId() != null;
    }
}
