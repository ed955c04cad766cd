// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// work done over a class's stored objects inside a store.
package com.sina.engine.base.db4o;

import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;

public interface ITransaction {

    /** Whether Db4oStore.save stores what beginTransaction returns (instead of the given object). */
    boolean needResultTransaction();

    Object beginTransaction(ObjectSet<Object> resultSet, ObjectContainer container);
}
