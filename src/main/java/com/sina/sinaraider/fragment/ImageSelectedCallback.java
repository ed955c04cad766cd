/*
 * Inserts an image chosen in the picker into the editor as a file URI.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usercredit.ImageSelectListener;

class ImageSelectedCallback implements ImageSelectListener
{
    final AnswerFragment fragment;

    ImageSelectedCallback(AnswerFragment answerFragment)
    {
        this.fragment = answerFragment;
    }

    @Override
    public void onImageSelected(String imgPath, int size, int screenWidth)
    {
        if (fragment.editor != null)
            fragment.editor.a("file://" + imgPath, size, screenWidth, "IMG_0");
    }
}
