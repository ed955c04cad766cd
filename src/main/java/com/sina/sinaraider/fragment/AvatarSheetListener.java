package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.sina.sinaraider.custom.view.ActionSheetBuilder;

/**
 * The avatar sheet of the user page: "pick photo" opens the gallery (result 10019), "take photo"
 * the camera (result 10018). The camera hands back its picture in the result, so no file is
 * given to it and photoDir stays unset. ImagePickerCallback is the same sheet for another page.
 */
class AvatarSheetListener implements ActionSheetBuilder.ActionSheetListener {
    final Fragment fragment;

    AvatarSheetListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOtherButtonClick(ActionSheetBuilder.ActionSheet actionSheet, int index) {
        if (index == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            fragment.startActivityForResult(intent, 10019);
        } else if (index == 1) {
            clearPhotoDir();
            fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 10018);
        }
    }

    /** No file is given to the camera, so the page's photo folder is unset. */
    void clearPhotoDir() {
        ((UserFragment) fragment).photoDir = null;
    }

    @Override
    public void onDismiss(ActionSheetBuilder.ActionSheet actionSheet, boolean isCancel) {
    }
}
