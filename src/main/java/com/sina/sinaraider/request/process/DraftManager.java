package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.sinaraider.returnmodel.QADraftModel;

import java.util.List;

/**
 * Unsent question and answer drafts, one per id (the question being answered, or the fixed id of
 * the new question), kept in a Db4oStore so they survive restarts.
 */
public class DraftManager {
    private static final String DB_PATH = "qa_draft.db";

    /**
     * @return the draft saved under this id, or null
     */
    public static QADraftModel getDraft(String id) {
        Db4oStore store = new Db4oStore(DB_PATH).open();
        try {
            List<QADraftModel> drafts = store.query(new DraftIdPredicate(id));
            return drafts.isEmpty() ? null : drafts.get(0);
        } finally {
            store.close();
        }
    }

    /**
     * Replaces the draft saved under the draft's id.
     */
    public static void saveDraft(QADraftModel draft) {
        Db4oStore store = new Db4oStore(DB_PATH).open();
        try {
            store.save(draft, new DraftIdPredicate(draft.getAbsId()), QADraftModel.class.getName());
        } finally {
            store.close();
        }
    }

    public static void deleteDraft(String id) {
        Db4oStore store = new Db4oStore(DB_PATH).open();
        try {
            store.delete(new DraftIdPredicate(id), QADraftModel.class.getName());
        } finally {
            store.close();
        }
    }

    static class DraftIdPredicate extends Predicate<QADraftModel> {
        private static final long serialVersionUID = 1L;

        final String id;

        DraftIdPredicate(String id) {
            this.id = id;
        }

        @Override
        public boolean match(QADraftModel draft) {
            return id != null && id.equals(draft.getAbsId());
        }
    }
}
