/*
 * Cache hooks for the followed-users request: saveCache wipes the DB4O store when page 1 arrives,
 * then stores any non-empty returned list through saveUsers; loadCache offers the next cached page
 * from loadCachedUsers.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

class UserListTaskCallback extends CacheCallback {
	final MyAttendUserFragment fragment;

	UserListTaskCallback(MyAttendUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void saveCache(TaskModel taskModel) {
		// Page 1 means a fresh list, so older cached users are dropped first; later pages add to
		// what is stored.
		if (taskModel.getPage() == 1) {
			this.fragment.clearCache();
		}

		@SuppressWarnings("rawtypes")
		ArrayList users = (ArrayList) taskModel.getReturnModel();
		if (users != null && users.size() > 0) {

			this.fragment.saveUsers(users);
		}
	}

	@Override
	public void loadCache(TaskModel taskModel) {

		@SuppressWarnings("rawtypes")
		List cacheUsers = this.fragment.loadCachedUsers();
		// A null or empty cache leaves the task's return model as it was.
		if (cacheUsers != null && cacheUsers.size() != 0) {
			taskModel.setReturnModel(cacheUsers);
		}
	}
}
