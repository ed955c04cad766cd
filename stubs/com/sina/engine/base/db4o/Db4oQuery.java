// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// a query run against the store's container.
package com.sina.engine.base.db4o;

import com.db4o.EmbeddedObjectContainer;

import java.util.List;

public interface Db4oQuery<T> {

    List<T> query(EmbeddedObjectContainer db);
}
