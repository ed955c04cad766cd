/*
 * Opens OthersQuestionsActivity for the profile owner, passing the fragment's userId as the uid
 * extra; OtherUserFragment hands it to AttendConfirmDialog when the questions row is tapped.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;

import com.sina.sinaraider.activity.OthersQuestionsActivity;

class OthersQuestionsLauncher implements Runnable {

	final OtherUserFragment fragment;
	
	OthersQuestionsLauncher(OtherUserFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
        Intent myQuestionIntent = new Intent(fragment.getActivity(), OthersQuestionsActivity.class);
        myQuestionIntent.putExtra("uid", fragment.userId);
        fragment.getActivity().startActivity(myQuestionIntent);
	}
}
