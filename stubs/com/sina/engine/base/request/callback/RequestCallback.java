// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// a result receiver under a second name.
package com.sina.engine.base.request.callback;

public interface RequestCallback extends ResultCallback {
}
