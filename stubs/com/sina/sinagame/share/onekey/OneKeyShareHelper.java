// Stand-in for the outside share SDK (not served by any registry): the share menu. The SDK had
// this type in three packages (onekey, helper, core); it is written once, here, and the callers
// import this one.
package com.sina.sinagame.share.onekey;

import android.app.Activity;
import android.view.View;

import com.sina.sinagame.share.ShareCallBack;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.sharesdk.ShareCallback;
import com.sina.sinagame.sharesdk.SharePlatformListener;

/**
 * The abstract methods are the menu's own; the default ones are the other names the callers use
 * for them.
 */
public interface OneKeyShareHelper {

    /**
     * Shows the menu for the page with this id.
     */
    void setNewsId(Activity activity, String id);

    boolean isShowing();

    void dismiss();

    /**
     * Takes the content to share: title, text, image and page address.
     */
    void applyAttributes(ShareSelectModel model);

    void setClickListener(ShareMethod method, View.OnClickListener listener);

    void setMethodVisible(ShareMethod method, boolean visible);

    void setCallback(ShareCallback callback);

    default void show(Activity activity, String id) {
        setNewsId(activity, id);
    }

    default void share(Activity activity, String id) {
        setNewsId(activity, id);
    }

    default boolean canShow() {
        return isShowing();
    }

    default void dismissPopup() {
        dismiss();
    }

    default void setShareModel(ShareSelectModel model) {
        applyAttributes(model);
    }

    default void setShareData(ShareSelectModel model) {
        applyAttributes(model);
    }

    default void setMethodListener(ShareMethod method, View.OnClickListener listener) {
        setClickListener(method, listener);
    }

    default void setMethodEnabled(ShareMethod method, boolean enabled) {
        setMethodVisible(method, enabled);
    }

    default void setShareListener(ShareCallBack callback) {
        setCallback(callback);
    }

    default void setOnShareListener(ShareCallBack callback) {
        setCallback(callback);
    }

    default void setShareResultListener(ShareCallBack callback) {
        setCallback(callback);
    }

    /**
     * A menu that does not report the picked platform ignores the listener.
     */
    default void setPlatformListener(SharePlatformListener listener) {
    }
}
