/*
 * Removes a confirmed image from the editor's html and reloads the editor with the result.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usercredit.ImageDeleteDialog;

class ImageDeleteConfirmedCallback implements ImageDeleteDialog.OnDeleteListener
{
    final String imageSrc;
    final EditorImageClickListener outer;

    ImageDeleteConfirmedCallback(EditorImageClickListener outer, String imageSrc)
    {
        this.outer = outer;
        this.imageSrc = imageSrc;
    }

    @Override
    public void onDeleteConfirmed()
    {
        String text = outer.fragment.editor.a();
        String result;
        // When the exact source is not in the html, the variant with class="" is removed instead;
        // every ">" in imageSrc is rewritten, so '<img src="x">' becomes '<img src="x" class="">'.
        if (text.contains(imageSrc))
            result = text.replace(imageSrc, "");
        else
            result = text.replace(imageSrc.replace(">", " class=\"\">"), "");
        // The result is loaded even when neither form matched, in which case the html is
        // unchanged.
        outer.fragment.editor.a(result);
        outer.fragment.editor.invalidate();
    }
}
