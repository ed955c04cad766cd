// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// a store query condition.
package com.sina.engine.base.db4o;

public interface IDbStoreCondition<T> {

    boolean match(T candidate);
}
