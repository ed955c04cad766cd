// Stand-in for the db4o object database (com.db4o, served by no registry), as far as the app uses it:
// a store's objects, queried by class.
package com.db4o;

public interface EmbeddedObjectContainer extends ObjectContainer {

    /** The stored instances of the class. */
    <T> ObjectSet<T> query(Class<T> extent);
}
