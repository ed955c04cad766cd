// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// a result receiver that is also told when the request begins.
package com.sina.engine.base.request.callback;

import com.sina.engine.base.request.model.TaskModel;

public interface RequestExCallback extends ResultCallback {

    /** Called on the caller's thread before the request starts. */
    void beginCallBack(TaskModel taskModel);
}
