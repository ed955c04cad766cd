/*
 * Listener handed to EditorFragment's UploadImageAttacher; each selected image arrives with its
 * path and two size values.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usercredit.ImageSelectListener;

class UploadImageListenerImpl implements ImageSelectListener {
	final EditorFragment editor;
	UploadImageListenerImpl(EditorFragment editor) {
		this.editor = editor;
	}

	@Override
	public void onImageSelected(String path, int kilobyte, int size) {
		if (editor.editor != null) {
		}
	}

}
