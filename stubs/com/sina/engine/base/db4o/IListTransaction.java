// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// a per-object filter of a store query.
package com.sina.engine.base.db4o;

import com.db4o.ObjectContainer;

public interface IListTransaction {

    boolean needObjectTransaction();

    /** The object to put in the result for this stored object, or null for none. */
    Object filter(Object object, ObjectContainer container);
}
