package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usercredit.ImageDeleteDialog;

/**
 * Removal confirmed for a picture of the question editor: the picture's tag is taken out of the
 * editor's html, as ImageDeleteConfirmedCallback does for the answer editor.
 */
class ImageSourceCallback implements ImageDeleteDialog.OnDeleteListener {
    final ImageInsertListener outer;
    final String imageSrc;

    ImageSourceCallback(ImageInsertListener outer, String imageSrc) {
        this.outer = outer;
        this.imageSrc = imageSrc;
    }

    @Override
    public void onDeleteConfirmed() {
        String text = outer.fragment.editor.a();
        String result;
        if (text.contains(imageSrc)) {
            result = text.replace(imageSrc, "");
        } else {
            result = text.replace(imageSrc.replace(">", " class=\"\">"), "");
        }
        outer.fragment.editor.a(result);
        outer.fragment.editor.invalidate();
    }
}
