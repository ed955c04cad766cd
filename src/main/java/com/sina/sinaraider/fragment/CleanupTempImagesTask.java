/*
 * Deletes, off the UI thread, the local image files recorded in the fragment's pendingUpload after
 * an answer has been posted.
 */
package com.sina.sinaraider.fragment;

import java.io.File;
import java.util.List;

class CleanupTempImagesTask implements Runnable
{
    final AnswerFragment fragment;

    CleanupTempImagesTask(AnswerFragment answerFragment)
    {
        this.fragment = answerFragment;
    }

    @Override
    public void run()
    {
        // pendingUpload is read when the task runs, not when it was scheduled; with no pending
        // state or no paths there is nothing to delete.
        if (fragment.pendingUpload == null
                || fragment.pendingUpload.localImagePaths == null
                || fragment.pendingUpload.localImagePaths.size() <= 0)
        {
            return;
        }

        // delete all local images finished upload.
        List<String> imagesDel = fragment.pendingUpload.localImagePaths;
        for (String imgPath : imagesDel)
        {
            File srcFile = new File(imgPath);
            // Paths that no longer exist are skipped, and delete()'s result is ignored.
            if (srcFile.exists())
                srcFile.delete();
        }
    }
}
