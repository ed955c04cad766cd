// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// receives a request's results on the main thread.
package com.sina.engine.base.request.callback;

import com.sina.engine.base.request.model.TaskModel;

public interface ResultCallback {

    void resultCallBack(TaskModel taskModel);
}
