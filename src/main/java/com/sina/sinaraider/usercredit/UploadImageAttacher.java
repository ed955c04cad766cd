/*
 * Turns the user's choice of album or camera into a downscaled JPEG file and reports it to an
 * ImageSelectListener. showPicker opens an action sheet whose buttons start the gallery picker or
 * the camera through startActivityForResult on the held activity, so the owning screen must
 * forward its results to onActivityResult. That method decodes the image with decodeScaled, writes
 * it with saveToCache and passes the file path and the scaled size on. captureUri carries state
 * from takePhoto to the result.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.sina.sinaraider.custom.view.ActionSheetBuilder;
import com.sina.sinaraider.support.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user add a picture to a post: a sheet offers the album or the camera, and the picture
 * taken or picked is scaled down to at most MAX_SIDE pixels on its longer side, saved as a JPEG in
 * the app's cache (the poster deletes it after uploading) and handed to the listener with its
 * path, width and height. The screen passes its activity results on to onActivityResult.
 */
public class UploadImageAttacher {
    /**
     * Both codes are matched in onActivityResult, so they must differ from the other request codes
     * the owning activity uses.
     */
    public static final int REQUEST_PICK = 10031;
    public static final int REQUEST_CAPTURE = 10032;
    /**
     * Longest side, in pixels, of the bitmap given to the listener; it sets both the power-of-two
     * sample size and the final exact scale.
     */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 85;

    private final Activity activity;
    private final ImageSelectListener listener;
    private ActionSheetBuilder.ActionSheet sheet;
    /**
     * Uri created in takePhoto for the camera to write into; it is null when the insert failed,
     * and then the result falls back to the thumbnail extra.
     */
    private Uri captureUri;

    public UploadImageAttacher(Activity activity, ImageSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Shows the album / camera choice.
     */
    public void showPicker() {
        // A finishing activity cannot show a sheet or start activities, so nothing opens.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sheet = ActionSheetBuilder.createBuilder(activity, null)
                .setCancelButtonTitle(activity.getString(R.string.dialog_cancel))
                .setOtherButtonTitles(activity.getString(R.string.dialog_image_from_album),
                        activity.getString(R.string.dialog_image_from_camera))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheetBuilder.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheetBuilder.ActionSheet actionSheet, int index) {
                        // Index 0 is the first title given to setOtherButtonTitles, the album; any
                        // other index opens the camera.
                        if (index == 0) {
                            pickFromAlbum();
                        } else {
                            takePhoto();
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheetBuilder.ActionSheet actionSheet, boolean isCancel) {
                    }
                })
                .show();
    }

    public void showChooser() {
        showPicker();
    }

    public void start() {
        showPicker();
    }

    public boolean isShowing() {
        return sheet != null && sheet.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            sheet.dismiss();
        }
    }

    private void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    private void takePhoto() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // Inserting an image row gives a uri for the camera app to write the full-size photo
            // into; a RuntimeException from the resolver leaves captureUri null instead of
            // failing.
            captureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            captureUri = null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without EXTRA_OUTPUT a camera app returns only a small thumbnail in the "data" extra,
        // which onActivityResult uses as a fallback.
        if (captureUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        }
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * Takes the result of the album or camera screen; other requests are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results of the screen's own requests stop here, so the screen can
        // forward every result.
        if (resultCode != Activity.RESULT_OK || (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE)) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
            bitmap = decodeScaled(data.getData());
        } else if (requestCode == REQUEST_CAPTURE) {
            // The full photo at captureUri is tried first; if it cannot be decoded, the Bitmap
            // under "data" is used as it is, without scaling.
            if (captureUri != null) {
                bitmap = decodeScaled(captureUri);
            }
            if (bitmap == null && data != null && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
        }
        if (bitmap == null) {
            return;
        }
        // A null file, from a failed folder or write, drops the image without a word: the listener
        // hears only of success.
        File file = saveToCache(bitmap);
        if (file != null && listener != null) {
            listener.onImageSelected(file.getAbsolutePath(), bitmap.getWidth(), bitmap.getHeight());
        }
    }

    /**
     * Two passes: the first reads only the size, the second decodes with a power-of-two sample.
     * Any unreadable or non-image uri gives null.
     */
    private Bitmap decodeScaled(Uri uri) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (!decode(uri, bounds)) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while halving once more still leaves the longer side at least
        // MAX_SIDE. For 4000x3000, 4000/2 = 2000 gives sample 2 and 4000/4 = 1000 stops, so about
        // 2000x1500 is decoded, then scaled by 1280/2000 to 1280x960.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                return null;
            }
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            // A bitmap already at or under MAX_SIDE, such as 1280x720, is kept unscaled.
            if (longer > MAX_SIDE) {
                float scale = (float) MAX_SIDE / longer;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            return bitmap;
        } catch (IOException e) {
            return null;
        } catch (SecurityException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Because the caller sets inJustDecodeBounds, decodeStream fills only outWidth and outHeight;
     * a non-positive size means the stream was not a decodable image.
     */
    private boolean decode(Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (IOException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        } finally {
            close(in);
        }
    }

    private File saveToCache(Bitmap bitmap) {
        File dir = new File(activity.getCacheDir(), "upload");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpeg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do with a stream that fails to close
            }
        }
    }
}
