// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// a result receiver that is told when the request begins; given as a request's extra, only that.
package com.sina.engine.base.request.callback;

import com.sina.engine.base.request.model.TaskModel;

public interface RequestExCallback extends ResultCallback {

    /** Called on the caller's thread before the request starts. */
    void beginCallBack(TaskModel taskModel);
}
