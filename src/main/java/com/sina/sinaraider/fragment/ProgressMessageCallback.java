/*
 * Handles MyQuestionsFragment's handler messages by code: 34252 resets the state view and reloads,
 * 34253 triggers the pull refresh and toasts, and 34254 reloads, toasts and resets the edit
 * controller.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sina.sinaraider.support.R;

class ProgressMessageCallback implements Handler.Callback{

	final MyQuestionsFragment fragment;
	
	ProgressMessageCallback(MyQuestionsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 34252:
			// Without a state view nothing happens for this code, not even the reload.
			if (fragment.stateView != null){
				fragment.stateView.setState(2);
				fragment.reloadData();
			}
			break;
		// 删除成功
		case 34253:
			if(fragment.pullRefreshView != null)
				fragment.pullRefreshView.setRefreshing();
			fragment.toastHelper.makeText(R.string.collect_delete_sucess, Toast.LENGTH_SHORT).show();
			break;
		// 清空成功
		case 34254:
			fragment.reloadData();
			fragment.toastHelper.makeText(R.string.collect_clear_sucess, Toast.LENGTH_SHORT).show();
			fragment.editController.reset();
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

}
