/*
 * Handles the confirm button of the draft-restore dialog by loading the saved draft html into the
 * editor.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

class RestoreDraftClickListener implements DialogInterface.OnClickListener
{
    final AnswerFragment fragment;

    RestoreDraftClickListener(AnswerFragment answerFragment)
    {
        this.fragment = answerFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

        // draftModel is non-null here, since checkRestoreDraft shows this dialog only after
        // loading a draft with non-empty html.
        final String draftHtml = fragment.draftModel.getHtmlText();
        // The hint is set directly because loading html through editor.a does not pass through
        // this listener.
        if (TextUtils.isEmpty(draftHtml))
        {
            fragment.hintView.setVisibility(View.VISIBLE);
        }
        else
        {
            fragment.hintView.setVisibility(View.GONE);
            fragment.editor.a(draftHtml);
        }
    }
}
