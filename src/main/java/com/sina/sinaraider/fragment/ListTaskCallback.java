/*
 * Feeds pages of question results into MyQuestionsFragment. A page-1 result first clears the list,
 * and any non-empty result is then appended, so later pages add to earlier ones.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.listener.RequestDataListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.MyQuestionsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Task回调
 *
 */
class ListTaskCallback extends RequestDataListener{
	final MyQuestionsFragment fragment;
	
	ListTaskCallback(MyQuestionsFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onRequestResult(TaskModel model) {
		if (model.getPage() == 1) {
			fragment.clearData();
		}
		// The cast is unchecked; a null or empty page 1 leaves the list cleared.
		ArrayList<MyQuestionsModel> data =(ArrayList<MyQuestionsModel>)model.getReturnModel();
		if (data != null && data.size() > 0) {
			fragment.appendData(data);
		}
	}
	@Override
	public void onLoadCache(TaskModel model) {
		List<MyQuestionsModel> list = fragment.getDataList();
		if (list == null || list.size() == 0) {
			return;
		}
		// The fragment's current list becomes the cached result only when it has items; otherwise
		// the model is left untouched.
		model.setReturnModel(list);
	}
	
}
