package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.sinaraider.requestmodel.SearchHistoryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The keywords the user searched, kept in a Db4oStore: newest first, one record per keyword (a
 * repeated search moves it to the top). Called off the main thread.
 */
public class SearchHistoryManager {
    private static final String DB_PATH = "search_history.db";

    private static final SearchHistoryManager instance = new SearchHistoryManager();

    public static SearchHistoryManager getInstance() {
        return instance;
    }

    public synchronized void saveRecord(SearchHistoryModel record) {
        Db4oStore store = new Db4oStore(DB_PATH).open();
        try {
            // the store keeps records oldest first: the same keyword is removed, the record
            // appended last
            store.save(record, new RecordNamePredicate(record.getRecordName()), SearchHistoryModel.class.getName());
        } finally {
            store.close();
        }
    }

    /**
     * @return a new list, newest first
     */
    public synchronized List<SearchHistoryModel> getRecords() {
        Db4oStore store = new Db4oStore(DB_PATH).open();
        try {
            List<SearchHistoryModel> records = new ArrayList<SearchHistoryModel>(store.queryAll(SearchHistoryModel.class));
            Collections.reverse(records);
            return records;
        } finally {
            store.close();
        }
    }

    /**
     * Removes the stored record of the model's keyword.
     */
    public synchronized void delete(SearchHistoryModel record) {
        Db4oStore store = new Db4oStore(DB_PATH).open();
        try {
            store.delete(new RecordNamePredicate(record.getRecordName()), SearchHistoryModel.class.getName());
        } finally {
            store.close();
        }
    }

    public synchronized void clearAll() {
        Db4oStore store = new Db4oStore(DB_PATH).open();
        try {
            store.deleteAll();
        } finally {
            store.close();
        }
    }

    static class RecordNamePredicate extends Predicate<SearchHistoryModel> {
        private static final long serialVersionUID = 1L;

        final String name;

        RecordNamePredicate(String name) {
            this.name = name;
        }

        @Override
        public boolean match(SearchHistoryModel record) {
            return name != null && name.equals(record.getRecordName());
        }
    }
}
