/*
 * Opens OthersAnswerActivity for the profile owner, passing the fragment's userId as the uid
 * extra; OtherUserFragment hands it to AttendConfirmDialog when the answer row is tapped.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;

import com.sina.sinaraider.activity.OthersAnswerActivity;

class OthersAnswerLauncher implements Runnable {

	final OtherUserFragment fragment;
	
	OthersAnswerLauncher(OtherUserFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
        Intent myQuestionIntent = new Intent(fragment.getActivity(), OthersAnswerActivity.class);
        myQuestionIntent.putExtra("uid", fragment.userId);
        fragment.getActivity().startActivity(myQuestionIntent);
	}
}
