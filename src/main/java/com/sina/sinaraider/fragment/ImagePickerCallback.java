package com.sina.sinaraider.fragment;

/**
 * The picture sheet of the withdrawal-account page: the avatar sheet (gallery 10019, camera
 * 10018), where the camera leaves imageDir unset.
 */
class ImagePickerCallback extends AvatarSheetListener {
    ImagePickerCallback(ResetAccountFragment fragment) {
        super(fragment);
    }

    @Override
    void clearPhotoDir() {
        ((ResetAccountFragment) fragment).imageDir = null;
    }
}
