package com.sina.sinaraider.fragment;

import android.os.Looper;
import android.widget.Toast;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.usercredit.QaManager;

class AnswerDeleteCallback implements ResultCallback {

	final AnswerDetailFragment owner;

	AnswerDeleteCallback(AnswerDetailFragment fragment) {
		owner = fragment;
	}

	@Override
	public void resultCallBack(TaskModel task) {
		// Success means the result equals "200". Any other result, null included, shows the
		// failure toast.
		boolean success = String.valueOf(200).equalsIgnoreCase(task.getResult());
		if (success) {
			// A thread without a Looper gets one so the toast and the follow-up calls can run
			// there, and loop() then blocks it; the main thread already has its Looper.
			boolean ownLooper = Looper.myLooper() == null;
			if (ownLooper) Looper.prepare();
			Toast.makeText(owner.getActivity(), "\u5220\u9664\u6210\u529F\uFF01", 1).show();
			QaManager.getInstance().notifyAnswerDelete(owner.answerId);
			QaManager.getInstance().manualNotifyQaChanged(owner.gameId, owner.questionId, owner.answerId);
			owner.finishPage();
			if (ownLooper) Looper.loop();
		} else {
			Toast.makeText(owner.getActivity(), "\u5220\u9664\u5931\u8D25\uFF01", 1).show();
		}
	}
}
