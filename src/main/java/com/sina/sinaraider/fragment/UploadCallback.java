package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usercredit.ImageSelectListener;

/**
 * A picture picked in the question editor: it is inserted into the editor, as ImageSelectedCallback
 * does for the answer editor.
 */
class UploadCallback implements ImageSelectListener {
    final AskEditFragment fragment;

    UploadCallback(AskEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageSelected(String path, int width, int height) {
        if (fragment.editor != null) {
            fragment.editor.a("file://" + path, width, height, "IMG_0");
        }
    }
}
