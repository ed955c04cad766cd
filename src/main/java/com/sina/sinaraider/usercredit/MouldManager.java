package com.sina.sinaraider.usercredit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.ActivityNavigator;
import com.sina.sinaraider.util.ImageSaveUtils;

import java.io.File;

/**
 * The page templates ("moulds") of the detail pages and the default image shown in them until
 * an image is loaded or when it fails.
 */
public class MouldManager {

    private static final String DEFAULT_IMAGE_NAME = "mould_default_image.png";

    private static MouldManager instance;

    private String answerDetailMould;
    private String defaultImageUri;

    public static synchronized MouldManager getInstance() {
        if (instance == null) {
            instance = new MouldManager();
        }
        return instance;
    }

    /**
     * Reads the answer-detail template and writes the default image into the app's files, once.
     */
    public synchronized void onLoadFiles() {
        Context context = RunningEnvironment.getInstance().getApplicationContext();
        if (answerDetailMould == null) {
            answerDetailMould = ActivityNavigator.readRawText(context, R.raw.answer_detail_mould);
        }
        if (defaultImageUri == null) {
            File file = new File(context.getFilesDir(), DEFAULT_IMAGE_NAME);
            if (file.exists()) {
                defaultImageUri = file.getAbsolutePath();
            } else {
                Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.rgb(0xdd, 0xdd, 0xdd));
                defaultImageUri = ImageSaveUtils.saveBitmap(context, context.getFilesDir().getPath(),
                        DEFAULT_IMAGE_NAME, bitmap);
            }
        }
    }

    /** The template, read when first asked for. */
    public String getAnswerDetailMould() {
        if (answerDetailMould == null) {
            onLoadFiles();
        }
        return answerDetailMould;
    }

    /** Absolute path of the default image file. */
    public String getDefaultImageUri() {
        if (defaultImageUri == null) {
            onLoadFiles();
        }
        return defaultImageUri;
    }
}
