/*
 * Handles an image callback from the editor by opening an ImageDeleteDialog, whose
 * ImageSourceCallback is given this listener and the url.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usercredit.ImageDeleteDialog;

import jp.wasabeef.richeditor.RichEditor;

class ImageInsertListener implements RichEditor.d {

    final AskEditFragment fragment;

    ImageInsertListener(AskEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(String url) {
        ImageDeleteDialog deleteDialog = new ImageDeleteDialog(fragment.getActivity());
        deleteDialog.setCallback(new ImageSourceCallback(this, url));
        deleteDialog.show();
    }
}
