// Stand-in for the db4o object database (com.db4o, served by no registry), as far as the app uses it:
// a store's objects.
package com.db4o;

public interface ObjectContainer {

    /** Removes the object (by identity) from the store. */
    void delete(Object object);
}
