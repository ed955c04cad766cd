/*
 * Shows a popup grid of share targets for the SinaWeibo, Wechat and QQ share methods and gives
 * each cell the click listener registered for its ShareMethod. The public constructor builds all
 * three ShareSelectModel entries in models. filterVisible copies the entries that are non-null,
 * have a method and are visible into visibleModels, and ShareAdapter keeps its own copy of that
 * list for the GridView. setMethodVisible and applyAttributes edit models and then call refresh,
 * which re-filters and pushes the new list into the adapter. bindView must run before onShow,
 * because onShow attaches the adapter to the gridView that bindView looks up; setNewsId is what
 * opens the popup.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.sina.engine.base.config.EngineConfig;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.onekey.OneKeyShareHelper;
import com.sina.sinagame.sharesdk.ShareCallback;
import com.sina.sinagame.windowattacher.WindowAttacher;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

public class SharePopupWindow extends WindowAttacher implements OneKeyShareHelper {

    /**
     * Holds every share entry regardless of visibility, in SinaWeibo, Wechat, QQ order once the
     * public constructor has run; setMethodVisible and applyAttributes change these objects in
     * place.
     */
    protected List<ShareSelectModel> models = new ArrayList<ShareSelectModel>();
    /**
     * Rebuilt by refresh; the adapter copies this list rather than sharing it, so reassigning this
     * field alone does not change what the grid shows.
     */
    protected List<ShareSelectModel> visibleModels = new ArrayList<ShareSelectModel>();
    protected ShareAdapter adapter;
    /**
     * Per-method click listeners, read each time getView binds a cell; a listener set after cells
     * are bound reaches them only when the grid next rebinds, such as after refresh or onShow.
     */
    protected View.OnClickListener wechatClickListener, sinaWeiboClickListener,
            qqClickListener;
    protected GridView gridView;
    protected String newsId;
    protected boolean initialized = false;
    protected ShareCallback callback;

    protected SharePopupWindow(Activity context, int popupLayoutResId,
            int popupParentViewId) {
        super(context, R.layout.invite_onekeyshare_popupwindow, R.id.popup_animation_layout);
    }

    public SharePopupWindow(Activity context) {
        this(context, R.layout.invite_onekeyshare_popupwindow,
                R.id.popup_animation_layout);
        setAnimations(R.anim.mysharesdk_select_in,
                R.anim.mysharesdk_select_out);

        ShareSelectModel model1 = new ShareSelectModel(
                ShareMethod.SinaWeibo,
                getActivity().getResources()
                .getString(
                        R.string.share_sina),
                null, null, R.drawable.share_sinaweibo);
        ShareSelectModel model2 = new ShareSelectModel(ShareMethod.Wechat,
                getActivity().getResources()
                        .getString(R.string.share_wx_friend),
                null, null, R.drawable.share_weixin);
        ShareSelectModel model3 = new ShareSelectModel(ShareMethod.QQ,
                getActivity().getResources().getString(R.string.share_qq_friend),
                null, null, R.drawable.share_tencentqq);
        ArrayList<ShareSelectModel> list = new ArrayList<ShareSelectModel>();
        list.add(model1);
        list.add(model2);
        list.add(model3);
        models = list;
        // Filtered here and copied into the adapter so the grid already has data at the first
        // onShow.
        visibleModels = filterVisible(models);
        adapter = new ShareAdapter(visibleModels);
    }

    @Override
    public void bindView(View view) {
        view.setOnClickListener(new PopupViewClickListener(this));
        gridView = (GridView) view.findViewById(R.id.adapter_view);
    }

    @Override
    public void onShow(View parentView) {
        super.onShow(parentView);
        // gridView is only set by bindView, so this relies on bindView having run first.
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void applyAttributes(ShareSelectModel list) {
        // Each entry receives the attributes of the single passed model; the refresh afterwards
        // re-filters in case visibility changed.
        for (ShareSelectModel model : models) {
            model.cloneAttribute(list);
        }
        refresh();
    }

    private List<ShareSelectModel> filterVisible(
            List<ShareSelectModel> all) {
        List<ShareSelectModel> retList = new ArrayList<ShareSelectModel>();
        if (all != null) {
            for (ShareSelectModel model : all) {
                // Null entries and entries without a method are dropped along with hidden ones, so
                // getView never sees a null item or method.
                if (model != null && model.getMethod() != null
                        && model.isVisible()) {
                    retList.add(model);
                }
            }
        }

        return retList;
    }

    protected void refresh() {
        visibleModels = filterVisible(models);
        // The adapter keeps its own list, so the new filter result must be pushed into it before
        // the grid is notified.
        adapter.setModels(visibleModels);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setNewsId(Activity context, String newsId) {
        // Null is rejected only in debug builds; otherwise it is stored and the popup still opens.
        if (EngineConfig.DEBUG) {
            if (newsId == null) {
                throw new IllegalArgumentException(
                        "newsid should not be null!");
            }
        }
        this.newsId = newsId;
        showPopup();
    }

    @Override
    public void setClickListener(ShareMethod method,
            View.OnClickListener click) {
        // A method other than these three, or null, is ignored; a null listener replaces the
        // stored one and reaches cells at their next bind.
        if (ShareMethod.SinaWeibo == method) {
            this.sinaWeiboClickListener = click;
        } else if (ShareMethod.Wechat == method) {
            this.wechatClickListener = click;
        } else if (ShareMethod.QQ == method) {
            this.qqClickListener = click;
        }
    }

    @Override
    public boolean canShow() {
        return isShowing();
    }

    @Override
    public void dismissPopup() {
        dismiss();
    }

    @Override
    public void setMethodVisible(ShareMethod method, boolean visible) {
        // A null method changes nothing; every entry whose method matches is updated, so duplicate
        // entries stay in step.
        if (method == null || models == null) {
            return;
        }
        for (ShareSelectModel model : models) {
            if (model != null && method == model.getMethod()) {
                model.setVisible(visible);
            }
        }

        refresh();
    }

    @Override
    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    class ShareAdapter extends BaseAdapter {

        /**
         * An owned copy that setModels clears and refills, so later changes to the caller's list
         * do not reach the grid until setModels is called again.
         */
        List<ShareSelectModel> models = new ArrayList<ShareSelectModel>();

        public ShareAdapter(List<ShareSelectModel> list) {
            setModels(list);
        }

        public void setModels(List<ShareSelectModel> list) {
            this.models.clear();
            this.models.addAll(list);
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Protected so a subclass can swap the cell layout; that layout must still contain
         * myshare_select_item_title, which getView looks up.
         */
        protected int getItemLayoutId() {
            return R.layout.one_key_share_item;
        }

        class ViewHolder {
            TextView title;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareSelectModel item = models.get(position);
            ViewHolder holder = null;
            String text = item.getIcon_name();
            // A fresh cell is inflated and its TextView is cached in the tag; a recycled cell
            // reuses the cached holder.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater
                        .from(getActivity()).inflate(
                                getItemLayoutId(),
                                null);
                holder.title = (TextView) convertView
                        .findViewById(R.id.myshare_select_item_title);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(text);
            Drawable drawable = getActivity().getResources()
                    .getDrawable(item.getIconId());
            // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
            // minimum width and height and placed above the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.title.setCompoundDrawables(null, drawable, null, null);
            // The listener is reassigned on every bind, so a recycled cell that last showed
            // another method gets the listener for its new method.
            if (ShareMethod.SinaWeibo == item.getMethod()) {
                convertView.setOnClickListener(sinaWeiboClickListener);
            } else if (ShareMethod.Wechat == item.getMethod()) {
                convertView.setOnClickListener(wechatClickListener);
            } else if (ShareMethod.QQ == item.getMethod()) {
                convertView.setOnClickListener(qqClickListener);
            }

            return convertView;
        }

    }

}
