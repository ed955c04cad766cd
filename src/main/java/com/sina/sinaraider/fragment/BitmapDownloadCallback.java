/*
 * Finishes an image download started by ImageBrowseFragment. The fetched bitmap is saved into the
 * image cache directory, copied into a "sinaraider" folder on external storage, and registered
 * through ContentUtils.insertImage. The owner's toaster reports success or failure.
 */
package com.sina.sinaraider.fragment;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.sina.sinaraider.fresco.BitmapCallback;
import com.sina.sinaraider.util.ContentUtils;
import com.sina.sinaraider.util.ImageCacheUtils;
import com.sina.sinaraider.util.ImageSaveUtils;
import com.sina.sinaraider.support.R;

import java.io.File;

class BitmapDownloadCallback implements BitmapCallback {
    final ImageBrowseFragment owner;
    final String url;

    BitmapDownloadCallback( ImageBrowseFragment imageBrowseFragment, String url ) {
        owner = imageBrowseFragment;
        this.url = url;
    }

    @Override
    public void onSuccess( String imageUri, Bitmap loadedImage ) {
        try {
            // The saved file takes the name of the cache file derived from the original url, not
            // from imageUri.
            String name = ImageCacheUtils.getCacheFile(owner.getActivity(), url).getName();
            // If the activity is gone or finishing, nothing is saved and no toast appears.
            if( owner.getActivity() != null && !owner.getActivity().isFinishing() ) {
                File root = ImageCacheUtils.getCacheDir(owner.getActivity());
                String path = root.getPath();
                String savePath = ImageSaveUtils.saveBitmap(owner.getActivity(), path, name, loadedImage);
                if( !TextUtils.isEmpty(savePath) ) {
                    // The copy is named by encoding the saved path and appending ".png", so saving
                    // the same cache file twice gives the same copy name.
                    String copyName = com.sina.engine.base.request.util.EncodeUtils.encode(savePath) + ".png";

                    String copyPath = new StringBuilder().append(Environment.getExternalStorageDirectory())
                            .append("/sinaraider").toString();

                    String copyTo = copyPath + "/" + copyName;
                    boolean copyResult = ContentUtils.copyFile(copyPath, savePath, copyTo);
                    if( copyResult ) {
                        ContentUtils.insertImage(owner.getActivity(), copyTo, copyName);
                    }
                    // This success toast appears whenever the save returned a path, even if the
                    // copy failed and insertImage did not run.
                    owner.toaster.makeText(R.string.images_download_sucess, 0).show();
                }
            }
        } catch( Exception e ) {
            // Any exception along the way, including one from the save or copy helpers, ends in
            // this failure toast.
            owner.toaster.makeText(R.string.images_download_fail, 0).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure( String url ) {
        owner.toaster.makeText(R.string.images_download_fail, 0).show();

    }
}
