package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.provider.MediaStore;

import com.sina.sinaraider.custom.view.ActionSheetBuilder;

/**
 * The picture sheet of the withdrawal-account page: "pick photo" opens the gallery (result
 * 10019), "take photo" the camera (result 10018). The camera hands back its picture in the
 * result, so no file is given to it and imageDir stays unset.
 */
class ImagePickerCallback implements ActionSheetBuilder.ActionSheetListener {
    final ResetAccountFragment fragment;

    ImagePickerCallback(ResetAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOtherButtonClick(ActionSheetBuilder.ActionSheet actionSheet, int index) {
        if (index == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            fragment.startActivityForResult(intent, 10019);
        } else if (index == 1) {
            fragment.imageDir = null;
            fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 10018);
        }
    }

    @Override
    public void onDismiss(ActionSheetBuilder.ActionSheet actionSheet, boolean isCancel) {
    }
}
