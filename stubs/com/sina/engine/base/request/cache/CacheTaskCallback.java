// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// the cache hooks of a request, under a second name.
package com.sina.engine.base.request.cache;

public abstract class CacheTaskCallback extends CacheCallback {
}
