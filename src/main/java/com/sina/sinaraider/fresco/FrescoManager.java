package com.sina.sinaraider.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * The app's image loading, through Fresco: {@link #init(Context)} initializes Fresco with the
 * app's disk cache; bitmaps are fetched asynchronously or read from the disk cache. When
 * fetching is forbidden (images on wifi only, off wifi) only cached images are given.
 */
public class FrescoManager {

    private static final String CACHE_DIR_NAME = "image_pipeline";

    private static FrescoManager instance;

    private ImagePipelineConfig imagePipelineConfig;
    private volatile boolean forbidFetch;

    public static synchronized FrescoManager getInstance() {
        if (instance == null) {
            instance = new FrescoManager();
        }
        return instance;
    }

    /** Initializes Fresco; called once by the application. */
    public void init(Context context) {
        Context app = context.getApplicationContext();
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(app)
                .setBaseDirectoryPath(app.getCacheDir())
                .setBaseDirectoryName(CACHE_DIR_NAME)
                .build();
        imagePipelineConfig = ImagePipelineConfig.newBuilder(app)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
        Fresco.initialize(app, imagePipelineConfig);
    }

    public ImagePipelineConfig getImagePipelineConfig() {
        return imagePipelineConfig;
    }

    public PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return Fresco.newDraweeControllerBuilder();
    }

    /** Only cached images are loaded while forbidden. */
    public void forbidFetch(boolean forbid) {
        this.forbidFetch = forbid;
    }

    private ImageRequest buildRequest(String url) {
        return ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setLowestPermittedRequestLevel(forbidFetch ? ImageRequest.RequestLevel.DISK_CACHE
                        : ImageRequest.RequestLevel.FULL_FETCH)
                .build();
    }

    public void asyncFetchBitmapByUrl(String url, DataSubscriber<CloseableReference<CloseableImage>> subscriber) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(buildRequest(url), null);
        source.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }

    /** Fetches the bitmap of {@code url}; the result reaches {@code callback} on the main thread. */
    public void asyncFetchBitmapByUrl(final String url, final BitmapCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailure(url);
            return;
        }
        asyncFetchBitmapByUrl(url, new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null) {
                    callback.onFailure(url);
                } else {
                    // the pipeline recycles its bitmap after this call: hand out a copy
                    callback.onSuccess(url, bitmap.copy(Bitmap.Config.ARGB_8888, false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                callback.onFailure(url);
            }
        });
    }

    /** The bitmap of {@code url} from the disk cache, or null when it is not cached. */
    public Bitmap fetchBitmapByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache()
                .getResource(new SimpleCacheKey(Uri.parse(url).toString()));
        if (!(resource instanceof FileBinaryResource)) {
            return null;
        }
        File file = ((FileBinaryResource) resource).getFile();
        return BitmapFactory.decodeFile(file.getPath());
    }
}
