package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.provider.MediaStore;

import com.sina.sinaraider.custom.view.ActionSheetBuilder;

/**
 * The avatar sheet of the user-info page: "pick photo" opens the gallery (FROMROOT, 10018), "take
 * photo" the camera (FROMCAPTURE, 10019), which hands back its picture in the result.
 */
class PhotoPickListener implements ActionSheetBuilder.ActionSheetListener {
    final UserInfoEditFragment fragment;

    PhotoPickListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOtherButtonClick(ActionSheetBuilder.ActionSheet actionSheet, int index) {
        if (index == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            fragment.startActivityForResult(intent, 10018);
        } else if (index == 1) {
            fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 10019);
        }
    }

    @Override
    public void onDismiss(ActionSheetBuilder.ActionSheet actionSheet, boolean isCancel) {
    }
}
