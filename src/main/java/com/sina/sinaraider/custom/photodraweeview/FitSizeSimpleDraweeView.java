package com.sina.sinaraider.custom.photodraweeview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * A SimpleDraweeView that loads an image by url and can fit its own shape to the image: with
 * fitSize on, the view's aspect ratio becomes the image's once the image has loaded, so the
 * picture shows uncropped at the view's width.
 */
public class FitSizeSimpleDraweeView extends SimpleDraweeView {

    public FitSizeSimpleDraweeView(Context context) {
        super(context);
    }

    public FitSizeSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads url into view (normally this view itself). A null or empty url clears the image.
     */
    public void loadImage(String url, final FitSizeSimpleDraweeView view, boolean fitSize) {
        if (view == null) {
            return;
        }
        Uri uri = url == null || url.length() == 0 ? null : Uri.parse(url);
        if (!fitSize || uri == null) {
            view.setImageURI(uri);
            return;
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo != null && imageInfo.getHeight() > 0) {
                            view.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
                        }
                    }
                })
                .build();
        view.setController(controller);
    }

    public void displayImage(String url, FitSizeSimpleDraweeView view, boolean fitSize) {
        loadImage(url, view, fitSize);
    }
}
