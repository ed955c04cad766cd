/*
 * Implements the one-key share helper as a bottom action sheet. Callers first set the content,
 * listeners and entry visibility. setNewsId then builds and shows a new Dialog whose grid
 * ItemAdapter fills from the entries visible at that moment. A tap on a cell goes to onItemClick,
 * which closes the sheet and uses toPlatform to choose between sharing through ShareManager and
 * running a page action's click listener. The dialog field is the state that ties show, isShowing
 * and dismiss together.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.sinagame.share.ShareCallBack;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.core.PlatformReceiver;
import com.sina.sinagame.share.core.SharePlatform;
import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.onekey.OneKeyShareHelper;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.ShareCallback;
import com.sina.sinagame.sharesdk.SharePlatformListener;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A share sheet at the bottom of the screen: a grid of the entries given, share targets (Weibo,
 * WeChat, Moments, QQ, QZone) and page actions. Tapping a target closes the sheet, tells the
 * platform listener and the receiver, and shares the content set by setShareModel through the
 * share SDK; the share callback, or else a toast, hears the outcome. Tapping a page action closes
 * the sheet and runs the click listener set for it. Hidden entries are left out.
 */
public class ShareDialog implements OneKeyShareHelper {
    private final Activity activity;
    private final List<ShareSelectModel> items;
    private final PlatformReceiver receiver;
    /**
     * One listener per method; setting a method again replaces its listener. A listener runs only
     * for methods that toPlatform maps to null.
     */
    private final Map<ShareMethod, View.OnClickListener> clickListeners =
            new EnumMap<ShareMethod, View.OnClickListener>(ShareMethod.class);
    private SharePlatformListener platformListener;
    private ShareCallback shareCallback;
    /**
     * Read when an item is tapped, not when the sheet opens, so content set while the sheet is
     * shown is still used.
     */
    private ShareSelectModel shareModel;
    /**
     * Null until the first show; each show replaces it with a new Dialog.
     */
    private Dialog dialog;

    public ShareDialog(Activity activity, List<ShareSelectModel> items, PlatformReceiver receiver) {
        this.activity = activity;
        // A null list becomes an empty one, so the loops below need no null checks and the sheet
        // then shows an empty grid.
        this.items = items == null ? new ArrayList<ShareSelectModel>() : items;
        this.receiver = receiver;
    }

    @Override
    public void setPlatformListener(SharePlatformListener listener) {
        this.platformListener = listener;
    }

    /**
     * The content to share: title, text, picture and page address.
     */
    @Override
    public void applyAttributes(ShareSelectModel model) {
        this.shareModel = model;
    }

    @Override
    public void setClickListener(ShareMethod method, View.OnClickListener listener) {
        clickListeners.put(method, listener);
    }

    @Override
    public void setMethodVisible(ShareMethod method, boolean visible) {
        // Changes every entry with that method; the change takes effect at the next show, since
        // the visible list is copied when the sheet is built.
        for (ShareSelectModel item : items) {
            if (item.getMethod() == method) {
                item.setVisible(visible);
            }
        }
    }

    @Override
    public void setCallback(ShareCallback callback) {
        this.shareCallback = callback;
    }

    /**
     * Shows the sheet over activity; id names the shared page.
     */
    @Override
    public void setNewsId(Activity activity, String id) {
        // The activity passed here wins; the constructor's activity is the fallback.
        Activity host = activity != null ? activity : this.activity;
        // A second call while the sheet is open does nothing, so sheets never stack; a finishing
        // activity gets no sheet.
        if (host == null || host.isFinishing() || isShowing()) {
            return;
        }
        // Snapshot of the visible entries; the adapter's positions index this list, not items.
        final List<ShareSelectModel> visible = new ArrayList<ShareSelectModel>();
        for (ShareSelectModel item : items) {
            if (item.isVisible()) {
                visible.add(item);
            }
        }
        dialog = new Dialog(host, R.style.custom_ActionSheet);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(host).inflate(R.layout.dialog_share, null);
        GridView grid = (GridView) content.findViewById(R.id.dialog_share_grid);
        grid.setAdapter(new ItemAdapter(host, visible));
        content.findViewById(R.id.dialog_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(content);
        // A tap outside the sheet closes it, as the cancel button does.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Pins the window to the bottom of the screen at full width and only as tall as its
            // content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    private void onItemClick(View view, ShareSelectModel item) {
        // Closing comes first, so the sheet is gone before either a share or a page action runs.
        dismiss();
        PlatformType platform = toPlatform(item.getMethod());
        // No platform means a page action such as EDIT: its listener runs with the tapped view,
        // and a method with no listener only closes the sheet.
        if (platform == null) {
            View.OnClickListener listener = clickListeners.get(item.getMethod());
            if (listener != null) {
                listener.onClick(view);
            }
            return;
        }
        if (platformListener != null) {
            platformListener.onPlatformSelected(platform);
        }
        if (receiver != null) {
            receiver.returnPlatform(new SharePlatform());
        }
        ShareParams params = new ShareParams();
        // With no content set, the share goes out with a new ShareParams whose fields were never
        // set.
        if (shareModel != null) {
            params.title = shareModel.getTitle();
            params.text = shareModel.getContent();
            params.imgUrl = shareModel.getImgUrl();
            params.setWeb_url(shareModel.getWeb_url());
        }
        ShareManager.getInstance().goToShare(activity, platform, params, new ShareCallBack() {
            @Override
            public void onShareComplete(PlatformType type, int statusCode) {
                if (shareCallback != null) {
                    shareCallback.onShareComplete(type, statusCode);
                } else if (!activity.isFinishing()) {
                    new MessageToast(activity).setMessage(statusCode == 200 ? R.string.dialog_share_success
                            : R.string.dialog_share_failure).show();
                }
            }
        });
    }

    /**
     * The five share targets map to the PlatformType of the same name; null or any other method
     * gives null, which onItemClick treats as a page action.
     */
    private static PlatformType toPlatform(ShareMethod method) {
        if (method == null) {
            return null;
        }
        switch (method) {
        case SinaWeibo:
            return PlatformType.SinaWeibo;
        case Wechat:
            return PlatformType.Wechat;
        case WechatMoment:
            return PlatformType.WechatMoment;
        case QQ:
            return PlatformType.QQ;
        case QZone:
            return PlatformType.QZone;
        default:
            return null;
        }
    }

    private class ItemAdapter extends BaseAdapter {
        private final Activity host;
        private final List<ShareSelectModel> entries;

        ItemAdapter(Activity host, List<ShareSelectModel> entries) {
            this.host = host;
            this.entries = entries;
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid offers one; the icon, name and click listener
            // are all set again, so the cell reflects the entry now at this position.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(host).inflate(R.layout.dialog_share_item, parent, false);
            final ShareSelectModel item = entries.get(position);
            ((ImageView) view.findViewById(R.id.dialog_share_item_icon)).setImageResource(item.getIconId());
            ((TextView) view.findViewById(R.id.dialog_share_item_name)).setText(item.getIcon_name());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, item);
                }
            });
            return view;
        }
    }
}
