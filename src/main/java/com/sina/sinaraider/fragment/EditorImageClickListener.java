/*
 * Turns a tap on an image in the editor into a delete dialog for that image.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usercredit.ImageDeleteDialog;

import jp.wasabeef.richeditor.RichEditor;

class EditorImageClickListener implements RichEditor.d
{
    final AnswerFragment fragment;

    EditorImageClickListener(AnswerFragment answerFragment)
    {
        this.fragment = answerFragment;
    }

    @Override
    public void a(final String imageSrc)
    {
        // The tapped image's source string is passed on so that ImageDeleteConfirmedCallback can
        // remove it from the editor html.
        ImageDeleteDialog deleteDialog = new ImageDeleteDialog(fragment.getActivity());
        deleteDialog.setOnDeleteListener(new ImageDeleteConfirmedCallback(this, imageSrc));
        deleteDialog.show();
    }
}
