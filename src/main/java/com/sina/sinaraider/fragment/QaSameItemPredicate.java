package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

/**
 * Matches the stored copy of one Q&A entry, which a save replaces: the same absId, or for an
 * entry without an absId, the same title.
 */
class QaSameItemPredicate extends Predicate<QAModel> {
    private static final long serialVersionUID = 1L;
    final QaListFragment fragment;
    final String absId;
    final String title;

    QaSameItemPredicate(QaListFragment fragment, String absId, String title) {
        this.fragment = fragment;
        this.absId = absId;
        this.title = title;
    }

    @Override
    public boolean match(QAModel model) {
        if (model == null) {
            return false;
        }
        if (!TextUtils.isEmpty(absId)) {
            return absId.equalsIgnoreCase(model.getAbsId());
        }
        return model.getAbsId() == null && title != null && title.equals(model.getAbstitle());
    }
}
