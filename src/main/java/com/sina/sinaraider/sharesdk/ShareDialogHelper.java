/*
 * Supplies ShareDialog with a fixed list of eight entries built from the activity's strings and
 * drawables; all sharing, showing and clicking behaviour comes from ShareDialog.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The share sheet of an answer: the five share targets followed by the page actions edit, delete
 * and report, whose click listeners the answer page sets (edit and delete are shown to the author
 * only).
 */
public class ShareDialogHelper extends ShareDialog {

    public ShareDialogHelper(Activity activity) {
        // No PlatformReceiver is passed, so a share from this sheet skips the receiver step, and
        // only the platform listener and the share callback hear of it.
        super(activity, buildItems(activity), null);
    }

    /**
     * List order is grid order: the five share targets first, then edit, delete and report. Those
     * last three map to no platform in ShareDialog, so tapping one runs the listener set for its
     * method with setClickListener, or otherwise only closes the sheet.
     */
    private static List<ShareSelectModel> buildItems(Activity activity) {
        List<ShareSelectModel> items = new ArrayList<ShareSelectModel>();
        items.add(new ShareSelectModel(ShareMethod.SinaWeibo, activity.getString(R.string.share_sina), null, null,
                R.drawable.share_sinaweibo));
        items.add(new ShareSelectModel(ShareMethod.Wechat, activity.getString(R.string.share_wx_friend), null, null,
                R.drawable.share_weixin));
        items.add(new ShareSelectModel(ShareMethod.WechatMoment, activity.getString(R.string.share_wx_circle), null,
                null, R.drawable.share_weixin_friend));
        items.add(new ShareSelectModel(ShareMethod.QQ, activity.getString(R.string.share_qq_friend), null, null,
                R.drawable.share_tencentqq));
        items.add(new ShareSelectModel(ShareMethod.QZone, activity.getString(R.string.share_qq_zone), null, null,
                R.drawable.share_tencentqzone));
        items.add(new ShareSelectModel(ShareMethod.EDIT, activity.getString(R.string.dialog_share_edit), null, null,
                R.drawable.dialog_share_edit));
        items.add(new ShareSelectModel(ShareMethod.DELETE, activity.getString(R.string.dialog_share_delete), null,
                null, R.drawable.dialog_share_delete));
        items.add(new ShareSelectModel(ShareMethod.REPORT, activity.getString(R.string.dialog_share_report), null,
                null, R.drawable.dialog_share_report));
        return items;
    }
}
