// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// the order of a store query's result.
package com.sina.engine.base.db4o;

import java.util.Comparator;

public abstract class OrderComparator<T> implements Comparator<T> {

    protected abstract int doCompare(T o1, T o2);

    @Override
    public int compare(T o1, T o2) {
        return doCompare(o1, o2);
    }
}
