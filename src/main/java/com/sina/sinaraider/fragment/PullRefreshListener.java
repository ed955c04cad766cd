/*
 * Connects pull gestures on MyAttendUserFragment's list to its loader: pulling down reloads page
 * one and replaces userList, and pulling up requests the next page, which requestUsers skips after
 * a short last page.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
   final MyAttendUserFragment fragment;

   PullRefreshListener(MyAttendUserFragment fragment) {
      this.fragment = fragment;
   }

   public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
      this.fragment.requestUsers(true);
   }

   public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
      this.fragment.requestUsers(false);
   }
}
