/*
 * Applies a followed-users page result to MyAttendUserFragment. With flag true the shared userList
 * is cleared first; the returned models are then appended, the list redrawn, the pull gesture
 * finished and the empty view set to 2. When isTaskRun() is false and the list is still empty, the
 * empty view shows 3 for a "200" result and 1 otherwise.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.callback.ResultCallback;

import java.util.List;

class UserListResultCallback implements ResultCallback {
   final MyAttendUserFragment fragment;
   final boolean flag;

   UserListResultCallback(MyAttendUserFragment fragment, boolean flag) {
      this.fragment = fragment;
      this.flag = flag;
   }

   public void resultCallBack(TaskModel data) {
      boolean iscache = data.isTaskRun();
      if (data != null) {
         List users = (List)data.getReturnModel();
         // A page-one load replaces the list, while later pages are added after the rows already
         // shown.
         if (this.flag) {
            this.fragment.userList.clear();
         }

         if (users != null) {
            this.fragment.userList.addAll(users);
         }

         this.fragment.refreshAdapter();
         this.fragment.pullListener.onRefreshFinished();
         this.fragment.emptyView.setStatus(2);
      }

      this.fragment.refreshList.onRefreshComplete();
      if (!iscache && this.fragment.userList.size() <= 0) {
         // Only a result string equal to "200" gives status 3; "500" or a null result gives status
         // 1.
         if (String.valueOf(200).equalsIgnoreCase(data.getResult())) {
            this.fragment.emptyView.setStatus(3);
         } else {
            this.fragment.emptyView.setStatus(1);
         }
      }

   }
}
