/*
 * Background job started by clearCacheInBackground. It deletes the files under the image cache
 * directory, clears Fresco's disk caches, then asks the running environment to clear its data.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sina.sinaraider.util.ImageCacheUtils;

class ClearCacheRunnable implements Runnable {
    private final SettingFragment owner;

    ClearCacheRunnable(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Any exception from deleting the directory is caught here so the two clears below still
        // run.
        try {
            SettingFragment.deleteDirectory(ImageCacheUtils.getCacheDir(owner.getActivity())
                    .getPath());
        } catch (Exception e) {
        }
        Fresco.getImagePipeline().clearDiskCaches();
        RunningEnvironment.getInstance().requestToClear();
    }
}
