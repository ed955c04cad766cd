// Stand-in for the db4o object database (com.db4o, served by no registry), as far as the app uses it:
// a query's result.
package com.db4o;

import java.util.List;

public interface ObjectSet<T> extends List<T> {
}
