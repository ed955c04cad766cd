package com.sina.sinaraider.usercredit;

/**
 * An image was picked for upload: its local path and its width and height.
 */
public interface ImageSelectListener {

    void onImageSelected(String path, int width, int height);
}
