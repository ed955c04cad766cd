package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.AnswerActivity;

import java.util.ArrayList;

/**
 * The share menu's edit item (shown to the answer's author): opens the answer editor on this
 * answer, with its text and its local images.
 */
class EditAnswerClickListener implements View.OnClickListener {
    final AnswerDetailFragment fragment;

    EditAnswerClickListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), AnswerActivity.class);
        intent.putExtra("gameId", fragment.gameId);
        intent.putExtra("question_id", fragment.questionId);
        intent.putExtra("answer_id", fragment.answerId);
        intent.putExtra("qa_content", fragment.content);
        intent.putStringArrayListExtra("qa_array", new ArrayList<String>(fragment.localImagePaths.values()));
        fragment.getActivity().startActivity(intent);
    }
}
