package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usercredit.ImageSelectListener;

class RichEditorImageListener implements ImageSelectListener {

    final RichEditorFragment owner;

    RichEditorImageListener(RichEditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onImageSelected(String absolutePath, int width, int height) {
        if (owner.editor != null) {
            owner.editor.a("file://" + absolutePath, width, height, "IMG_" + 0);
        }
    }
}
