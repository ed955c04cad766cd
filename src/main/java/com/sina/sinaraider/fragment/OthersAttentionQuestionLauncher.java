/*
 * Opens OthersAttentionQuestionActivity for the profile owner, passing the fragment's userId as
 * the uid extra; OtherUserFragment hands it to AttendConfirmDialog when the followed-questions row
 * is tapped.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;

import com.sina.sinaraider.activity.OthersAttentionQuestionActivity;

class OthersAttentionQuestionLauncher implements Runnable {

	final OtherUserFragment fragment;
	
	OthersAttentionQuestionLauncher(OtherUserFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
        Intent myQuestionIntent = new Intent(fragment.getActivity(), OthersAttentionQuestionActivity.class);
        myQuestionIntent.putExtra("uid", fragment.userId);
        fragment.getActivity().startActivity(myQuestionIntent);
	}
}
