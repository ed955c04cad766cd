// Stand-in for the db4o object database (com.db4o, served by no registry), as far as the app uses it:
// a query condition over stored objects.
package com.db4o.query;

import java.io.Serializable;

/** A candidate of another class than T does not match (the ClassCastException counts as no). */
public abstract class Predicate<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract boolean match(T candidate);
}
