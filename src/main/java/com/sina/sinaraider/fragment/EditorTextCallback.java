/*
 * Receives text callbacks from the editor library: one override toggles the hint by whether the
 * text is empty, the other saves a draft.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.overlay.utils.LogUtils;

class EditorTextCallback extends jp.wasabeef.richeditor.a
{
    final AnswerFragment fragment;

    EditorTextCallback(AnswerFragment answerFragment)
    {
        this.fragment = answerFragment;
    }

    @Override
    protected void a(String text)
    {
        // The hint is shown for null or empty text and hidden for anything else.
        if (TextUtils.isEmpty(text))
        {
            fragment.hintView.setVisibility(View.VISIBLE);
        }
        else
        {
            fragment.hintView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void b(String text)
    {
        LogUtils.d("REF", "text[" + text + "]");

        // Each call writes the draft again through DraftManager.
        fragment.saveDraft();
    }
}
