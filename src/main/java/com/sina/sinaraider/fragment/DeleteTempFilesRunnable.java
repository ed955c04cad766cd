/*
 * Background task that deletes each local image file listed in the fragment's last upload info; a
 * null or empty list and files that no longer exist are skipped.
 */
package com.sina.sinaraider.fragment;

import java.io.File;

class DeleteTempFilesRunnable implements Runnable {
    final AskParentFragment owner;

    DeleteTempFilesRunnable(AskParentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The list is read when the task runs, not when it was queued.
        if (this.owner.uploadInfo != null && this.owner.uploadInfo.localPaths != null && this.owner.uploadInfo.localPaths.size() > 0) {
            for (String localPath : this.owner.uploadInfo.localPaths) {
                File deleteFile = new File(localPath);
                if (deleteFile.exists()) {
                    deleteFile.delete();
                }
            }
        }
    }
}
