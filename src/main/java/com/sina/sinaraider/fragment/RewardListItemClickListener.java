/*
 * Opens the reward list for the current answer when any reward item is clicked. The position is
 * ignored; the activity receives only the answer id under "answer_reward_answerid".
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.RewardListActivity;
import com.sina.sinaraider.custom.horizontalrecyclerview.OnItemClickListener;

class RewardListItemClickListener implements OnItemClickListener {

	final AnswerDetailFragment.RewardAdapter owner;

	RewardListItemClickListener(AnswerDetailFragment.RewardAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onItemClick(View view, int position) {
		Intent intent = new Intent();
		intent.setClass(owner.owner.getActivity(), RewardListActivity.class);
		intent.putExtra("answer_reward_answerid", owner.owner.answerId);
		owner.owner.startActivity(intent);
	}
}
