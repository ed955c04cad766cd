/*
 * Cache hooks for CollectFragment's list request. saveCache wipes the stored items when page 1
 * arrives and then stores any non-empty returned list through saveItems. loadCache offers the
 * fragment's cached items as the task's return model.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

//收藏啊
class CollectTaskCallback extends CacheCallback {
	final CollectFragment fragment;

	CollectTaskCallback(CollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void saveCache(TaskModel taskModel) {
		// Page 1 starts a fresh list, so older cached items are dropped first; later pages add to
		// what is stored.
		if (taskModel.getPage() == 1) {
			this.fragment.clearCache();
		}

		@SuppressWarnings("rawtypes")
		ArrayList collectAskModels = (ArrayList) taskModel.getReturnModel();
		if (collectAskModels != null && collectAskModels.size() > 0) {
			this.fragment.saveItems(collectAskModels);
		}
	}

	@Override
	public void loadCache(TaskModel taskModel) {
		@SuppressWarnings("rawtypes")
		List collectAskModels = this.fragment.loadCachedItems();
		// A null or empty cache leaves the task's return model as it was.
		if (collectAskModels != null && collectAskModels.size() != 0) {
			taskModel.setReturnModel(collectAskModels);
		}
	}
}
