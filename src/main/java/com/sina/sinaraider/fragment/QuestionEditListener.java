package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.AskActivity;

import java.util.ArrayList;

/**
 * The more menu's edit item (enabled for the question's author): opens the ask page on this
 * question, with its text and its local images.
 */
class QuestionEditListener implements View.OnClickListener {
    final QuestionDetailFragment fragment;

    QuestionEditListener(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.detailModel == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), AskActivity.class);
        intent.putExtra("game_id", fragment.gameId);
        if (fragment.detailModel.getGameInfo() != null) {
            intent.putExtra("game_title", fragment.detailModel.getGameInfo().getAbstitle());
        }
        intent.putExtra("question_id", fragment.questionId);
        intent.putExtra("qa_content", fragment.htmlContent);
        intent.putStringArrayListExtra("qa_array", new ArrayList<String>(fragment.imageIndexMap.values()));
        fragment.getActivity().startActivity(intent);
    }
}
