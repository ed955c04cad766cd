/*
 * Handles the reply to an add request for AddFragment: when the task result is the string "200",
 * it shows a success toast, notifies the fragment's optional add listener, then runs afterAdd.
 */
package com.sina.sinaraider.fragment;

import android.widget.Toast;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;

class AddResultCallback implements ResultCallback {

	final AddFragment owner;

	AddResultCallback(AddFragment fragment) {
		owner = fragment;
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		String result = taskModel.getResult();
		// A null or any other result does nothing, because equalsIgnoreCase(null) returns false.
		if(String.valueOf(200).equalsIgnoreCase(result)) {
			Toast.makeText(owner.getActivity(), "添加成功！",Toast.LENGTH_SHORT).show();
		
			if(owner.onAddListener != null)
				owner.onAddListener.onAdded();
			owner.afterAdd();
		}
	}

}
