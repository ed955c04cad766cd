package com.sina.sinaraider.request.process;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory copy of the list pages fetched so far for one list screen: saved pages are appended
 * in order, clear starts over.
 */
public class ListDataStore {
    private static final ListDataStore instance = new ListDataStore();

    private final List<Object> items = new ArrayList<Object>();

    public static ListDataStore getInstance() {
        return instance;
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized void save(List list) {
        items.addAll(list);
    }

    /**
     * The stored items as a new ArrayList, or null when nothing is stored, so a cache read leaves
     * the task's model unset. The store holds one list, whatever key its owner reads it under.
     */
    public synchronized ArrayList<Object> load(Object key) {
        return items.isEmpty() ? null : new ArrayList<Object>(items);
    }
}
