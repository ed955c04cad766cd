// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// a db4o-backed object store, here one file of Java-serialized objects per store path.
package com.sina.engine.base.db4o;

import android.content.Context;
import android.util.Log;

import com.db4o.EmbeddedObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.query.Predicate;
import com.sina.engine.base.config.EngineConfig;
import com.sina.engine.base.storage.StorageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A store is the file of its path in the db folder (EngineConfig.useDbSubDir: files dir + "/db",
 * else the files dir), holding a java.util.ArrayList of the stored objects (so they must be
 * Serializable). open() reads the file, close() writes it back when something changed; handles
 * open on the same file at the same time share one in-memory copy. clear() and deleteDatabase()
 * need no open() and delete the file.
 *
 * Class-name arguments restrict an operation to objects of exactly those classes. Conditions are
 * run on every object in reach; one that throws ClassCastException (an object of another class)
 * does not match. Pages are 1-based: page p of size n is items (p-1)*n .. p*n-1, empty beyond.
 * Saving with a condition replaces the matching objects by the saved one (appends when none match).
 */
public class Db4oStore {

    public interface DataFindListener {
        boolean find(Object t);
    }

    public interface DbListFilter<T> {
        boolean accept(T item);
    }

    public interface DbListBatchFilter<T> {
        boolean accept(T item);
    }

    public interface DbListSorter<T> {
        void onSorter(List<T> models);
    }

    private static final String TAG = "Db4oStore";
    private static final Map<File, Db> OPEN = new HashMap<File, Db>();

    private final File file;
    private Db db;

    public Db4oStore(String path) {
        Context context = EngineConfig.getInstance().getContext();
        File dir = EngineConfig.useDbSubDir ? StorageUtils.getSubDir(context, "/db") : StorageUtils.getRootDir(context);
        file = new File(dir, path);
    }

    public Db4oStore open() {
        synchronized (OPEN) {
            db = OPEN.get(file);
            if (db == null) {
                db = new Db(file);
                OPEN.put(file, db);
            }
            db.handles++;
        }
        return this;
    }

    public void close() {
        synchronized (OPEN) {
            if (db != null) {
                db.commit();
                if (--db.handles == 0) {
                    OPEN.remove(file);
                }
                db = null;
            }
        }
    }

    /** Deletes the store's file (and empties a copy that is open). */
    public void clear() {
        synchronized (OPEN) {
            Db open = OPEN.get(file);
            if (open != null) {
                synchronized (open) {
                    open.objects.clear();
                    open.dirty = false;
                }
            }
            file.delete();
        }
    }

    public void deleteDatabase() {
        clear();
    }

    public void deleteAll() {
        synchronized (db) {
            db.objects.clear();
            db.dirty = true;
        }
    }

    // ---- save

    public <T> void save(T obj, Predicate<T> predicate, String className) {
        replace(obj, of(predicate), className);
    }

    /** Appends obj; the comparator orders nothing at save time. */
    public <T> void save(T obj, OrderComparator<T> comparator, String className) {
        synchronized (db) {
            add(obj);
        }
    }

    /**
     * Runs the transaction over the objects of the class; stores its result when it
     * needResultTransaction(), else obj.
     */
    public void save(Object obj, ITransaction transaction, String className) {
        synchronized (db) {
            Object result = transaction.beginTransaction(resultSet(extent(className)), db);
            add(transaction.needResultTransaction() ? result : obj);
        }
    }

    public <T> void saveOrUpdate(T obj, Predicate<T> predicate, String className) {
        save(obj, predicate, className);
    }

    public void saveOrUpdate(Object obj, final DataFindListener listener, String className) {
        replace(obj, new Matcher() {
            @Override
            public boolean matches(Object o) {
                return listener.find(o);
            }
        }, className);
    }

    public <T> void saveOrUpdate(T obj, final IDbStoreCondition<T> condition, String className) {
        replace(obj, new Matcher() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean matches(Object o) {
                return condition.match((T) o);
            }
        }, className);
    }

    /** Replaces the query's candidates that equal obj, else appends obj. */
    public <T> void saveOrUpdate(final T obj, Db4oQuery<T> query, String className) {
        synchronized (db) {
            for (T candidate : query.query(db)) {
                if (candidate.equals(obj)) {
                    db.delete(candidate);
                }
            }
            add(obj);
        }
    }

    public <T> void update(T obj, DbListFilter<T> filter, String className) {
        replace(obj, of(filter), className);
    }

    // ---- delete

    public <T> void delete(Predicate<T> predicate, String... classNames) {
        synchronized (db) {
            for (Object o : select(of(predicate), classNames)) {
                db.delete(o);
            }
        }
    }

    public <T> void delete(DbListFilter<T> filter, String className) {
        synchronized (db) {
            for (Object o : select(of(filter), className)) {
                db.delete(o);
            }
        }
    }

    /** Runs the transaction over the objects of the class; it deletes through the container. */
    public void delete(ITransaction transaction, String className) {
        synchronized (db) {
            transaction.beginTransaction(resultSet(extent(className)), db);
        }
    }

    /** Runs the transaction over the objects of the class, storing its result as save does. */
    public void execute(ITransaction transaction, String className) {
        save(null, transaction, className);
    }

    // ---- query

    public <T> List<T> query(Predicate<T> predicate) {
        return select(of(predicate));
    }

    /** The non-null results of the filter over every stored object. */
    public List<Object> query(IListTransaction transaction) {
        synchronized (db) {
            List<Object> result = new ArrayList<Object>();
            for (Object o : extent()) {
                try {
                    Object r = transaction.filter(o, db);
                    if (r != null) {
                        result.add(r);
                    }
                } catch (ClassCastException e) {
                    // another class: no result
                }
            }
            return result;
        }
    }

    public <T> List<T> query(int page, int pageSize, Predicate<T> predicate, Comparator comparator) {
        return page(sort(select(of(predicate)), comparator), page, pageSize);
    }

    /** A page of every stored object, sorted. */
    @SuppressWarnings("unchecked")
    public <T> List<T> query(int page, int pageSize, OrderComparator<T> comparator) {
        return page(sort((List<T>) (List<?>) extent(), comparator), page, pageSize);
    }

    public <T> List<T> queryAll(Class<T> cls) {
        synchronized (db) {
            return db.query(cls);
        }
    }

    /** Filters, takes the page, then lets the sorter order the page in place. */
    public <T> List<T> queryPage(int page, int pageSize, DbListBatchFilter<T> filter, DbListSorter<T> sorter) {
        List<T> result = page(select(of(filter)), page, pageSize);
        sorter.onSorter(result);
        return result;
    }

    public <T> List<T> queryPage(int page, int pageSize, Predicate<T> predicate) {
        return page(select(of(predicate)), page, pageSize);
    }

    public <T> List<T> queryPage(int page, int pageSize, final IDbStoreCondition<T> condition, Comparator comparator) {
        List<T> matches = select(new Matcher() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean matches(Object o) {
                return condition.match((T) o);
            }
        });
        return page(sort(matches, comparator), page, pageSize);
    }

    public <T> List<T> queryPage(int page, int pageSize, Db4oQuery<T> query, Comparator<T> comparator) {
        List<T> candidates;
        synchronized (db) {
            candidates = new ArrayList<T>(query.query(db));
        }
        return page(sort(candidates, comparator), page, pageSize);
    }

    public <T> List<T> querySorted(Predicate<T> predicate, Comparator comparator) {
        return sort(select(of(predicate)), comparator);
    }

    // ---- helpers

    private interface Matcher {
        boolean matches(Object o);
    }

    private static Matcher of(final Predicate predicate) {
        return new Matcher() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean matches(Object o) {
                return predicate.match(o);
            }
        };
    }

    private static Matcher of(final DbListFilter filter) {
        return new Matcher() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean matches(Object o) {
                return filter.accept(o);
            }
        };
    }

    private static Matcher of(final DbListBatchFilter filter) {
        return new Matcher() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean matches(Object o) {
                return filter.accept(o);
            }
        };
    }

    /** A snapshot of the stored objects, of the given classes only when any are given. */
    private List<Object> extent(String... classNames) {
        synchronized (db) {
            List<String> names = Arrays.asList(classNames);
            List<Object> result = new ArrayList<Object>();
            for (Object o : db.objects) {
                if (names.isEmpty() || names.contains(o.getClass().getName())) {
                    result.add(o);
                }
            }
            return result;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> select(Matcher matcher, String... classNames) {
        List<T> result = new ArrayList<T>();
        for (Object o : extent(classNames)) {
            try {
                if (matcher.matches(o)) {
                    result.add((T) o);
                }
            } catch (ClassCastException e) {
                // another class: no match
            }
        }
        return result;
    }

    private void replace(Object obj, Matcher matcher, String className) {
        synchronized (db) {
            for (Object o : select(matcher, className)) {
                db.delete(o);
            }
            add(obj);
        }
    }

    private void add(Object obj) {
        if (obj != null) {
            db.objects.add(obj);
            db.dirty = true;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> sort(List<T> list, Comparator comparator) {
        if (comparator != null) {
            Collections.sort(list, comparator);
        }
        return list;
    }

    private static <T> List<T> page(List<T> list, int page, int pageSize) {
        int from = Math.max(page - 1, 0) * pageSize;
        if (from >= list.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(list.subList(from, Math.min(from + pageSize, list.size())));
    }

    private static ObjectSet<Object> resultSet(List<Object> objects) {
        Result<Object> set = new Result<Object>();
        set.addAll(objects);
        return set;
    }

    private static final class Result<T> extends ArrayList<T> implements ObjectSet<T> {
        private static final long serialVersionUID = 1L;
    }

    /** The in-memory copy of one store file, shared by the handles open on it. */
    private static final class Db implements EmbeddedObjectContainer {

        final File file;
        final List<Object> objects;
        boolean dirty;
        int handles;

        Db(File file) {
            this.file = file;
            this.objects = read(file);
        }

        @Override
        public synchronized void delete(Object object) {
            for (Iterator<Object> it = objects.iterator(); it.hasNext();) {
                if (it.next() == object) {
                    it.remove();
                    dirty = true;
                }
            }
        }

        @Override
        public synchronized <T> ObjectSet<T> query(Class<T> extent) {
            Result<T> result = new Result<T>();
            for (Object o : objects) {
                if (extent.isInstance(o)) {
                    result.add(extent.cast(o));
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        private static List<Object> read(File file) {
            if (file.exists()) {
                try {
                    ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
                    try {
                        return (ArrayList<Object>) in.readObject();
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "cannot read " + file + ", starting empty", e);
                }
            }
            return new ArrayList<Object>();
        }

        /** Writes the file (through a temporary file) when something changed. */
        synchronized void commit() {
            if (!dirty) {
                return;
            }
            File tmp = new File(file.getPath() + ".tmp");
            try {
                file.getParentFile().mkdirs();
                ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
                try {
                    out.writeObject(new ArrayList<Object>(objects));
                } finally {
                    out.close();
                }
                if (!tmp.renameTo(file)) {
                    throw new java.io.IOException("cannot rename " + tmp + " to " + file);
                }
                dirty = false;
            } catch (Exception e) {
                tmp.delete();
                Log.w(TAG, "cannot write " + file, e);
            }
        }
    }
}
