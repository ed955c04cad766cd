/*
 * Handles the retry button after an image upload fails, uploading again the images saved in
 * pendingUpload.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ClearDraftClickListener implements DialogInterface.OnClickListener
{
    final AnswerFragment fragment;

    ClearDraftClickListener(AnswerFragment answerFragment)
    {
        this.fragment = answerFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
                
        // The loading dialog is shown before the upload starts, and UploadResultCallback dismisses
        // it when the upload completes.
        fragment.loadingDialog.show();
        fragment.uploadPendingImages();
    }
}
