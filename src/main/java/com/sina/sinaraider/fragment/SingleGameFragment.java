/*
 * Builds the home screen for one game. It is a pull-to-refresh list of guide entries under a
 * header that holds an auto-scrolling activity carousel, paged category fragments, two-column
 * shortcut and video grids, and a recommendation list. onCreate reads the game id and requests the
 * game detail. resultCallBack merges the reply into gameModel, refills every header adapter and
 * calls refreshAllViews, then either posts an auto-refresh task or requests the first guide page.
 * RaiderListCallback adds guide pages to classifyList and advances paging. Game and guide data are
 * cached in Db4o stores keyed by game id, and the RaiderEventListener callbacks patch counts in
 * place.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.config.EngineConfig;
import com.sina.engine.base.db4o.Db4oStore;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.GiftListActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.RaiderVideoListActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.PrefConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.autoscrollviewpager.AutoScrollViewPager;
import com.sina.sinaraider.custom.autoscrollviewpager.RecyclingPagerAdapter;
import com.sina.sinaraider.custom.photodraweeview.FitSizeSimpleDraweeView;
import com.sina.sinaraider.custom.transformer.CustomPageTransformer;
import com.sina.sinaraider.custom.view.EntireSpaceListView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.StatusView;
import com.sina.sinaraider.custom.viewpagerindicator.PagerHintIndicator;
import com.sina.sinaraider.request.process.AttendConfig;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.GiftCountRequestModel;
import com.sina.sinaraider.requestmodel.RaiderClassfyContentRequestModel;
import com.sina.sinaraider.requestmodel.SingleGameRequestModel;
import com.sina.sinaraider.returnmodel.GiftCountModel;
import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;
import com.sina.sinaraider.returnmodel.RaiderOfficialActivityModel;
import com.sina.sinaraider.returnmodel.RaiderVideoModel;
import com.sina.sinaraider.returnmodel.SingleGameModel;
import com.sina.sinaraider.returnmodel.SingleGameRecommendModel;
import com.sina.sinaraider.returnmodel.SingleGameShortcutItemModel;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.RaiderEventListener;
import com.sina.sinaraider.util.ActivityNavigator;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.PrefUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 单游戏主页
 */
public final class SingleGameFragment extends BaseGameFragment implements View.OnClickListener,ResultCallback,RaiderEventListener
{
    /**
     * View holder for one carousel page, kept as the page view's tag so a recycled view skips the
     * findViewById lookups.
     */
    class ActivityHolder
    {
        FitSizeSimpleDraweeView image;

        TextView name;
    }

    /**
     * Feeds the activity carousel. With loop on, it reports Integer.MAX_VALUE pages and maps each
     * pager position back to a list index, so the pager can start far from zero and be swiped
     * either way. With loop off, positions are list indexes. Page views are recycled through the
     * convertView that RecyclingPagerAdapter passes in.
     */
    class ActivityPagerAdapter extends RecyclingPagerAdapter
    {
        /**
         * The adapter's own list: setActivities copies the caller's elements into it, so later
         * changes to the caller's list do not change what the adapter holds.
         */
        List<RaiderOfficialActivityModel> activities = new ArrayList<RaiderOfficialActivityModel>();

        private boolean loop = false;

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        /**
         * Clears and then appends, so an empty argument empties the carousel. It does not notify
         * the pager; updateActivityVisibility sets the adapter again afterwards, which makes the
         * pager re-read the count.
         */
        public void setActivities(List<RaiderOfficialActivityModel> list)
        {
            activities.clear();
            activities.addAll(list);
        }

        public ActivityPagerAdapter()
        {

        }

        /**
         * Returns this so the call can be chained. initHeaderView turns looping on before the
         * adapter is attached, and the jump to activityInterval depends on it.
         */
        public ActivityPagerAdapter setLoop(boolean loop)
        {
            this.loop = loop;
            return this;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container)
        {
            // Maps the possibly huge looped position to a list index before reading the model. For
            // example, position 601 with 3 activities reads index 1.
            int realPosition = getRealPosition(position);
            final RaiderOfficialActivityModel model = activities.get(realPosition);
            ActivityHolder holder = null;
            // First use of a page view: inflate it, cache its children in a holder and size the
            // image once. Recycled views keep those sizes and only get rebound.
            if (convertView == null)
            {
                holder = new ActivityHolder();
                convertView = inflater.inflate(R.layout.game_activity_item, null);
                holder.image = (FitSizeSimpleDraweeView) convertView.findViewById(R.id.news_focus_item_image);
                holder.name = (TextView) convertView.findViewById(R.id.activity_name);
                try
                {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.image
                            .getLayoutParams();
                    // getScaledSize returns the width at index 0 and the height at index 1,
                    // computed from these design figures. The image also gets 20dp side margins
                    // and 10dp top and bottom margins.
                    int[] sizes = DensityUtils.getScaledSize(getActivity(), 680, 380, 1, 0, 20, 20);
                    layoutParams.width = sizes[0];
                    layoutParams.height = sizes[1];
                    layoutParams.setMargins(DensityUtils.dip2px(getActivity(), 20), DensityUtils.dip2px(getActivity(), 10),
                            DensityUtils.dip2px(getActivity(), 20), DensityUtils.dip2px(getActivity(), 10));
                    holder.image.setLayoutParams(layoutParams);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                convertView.setTag(holder);
            }
            else
            {
                holder = (ActivityHolder) convertView.getTag();
            }
            // The id holds the raw pager position, not the list index. It is set again on every
            // bind because a recycled view moves between positions.
            convertView.setId(position);
            convertView.setOnClickListener(new ActivityItemClickListener(SingleGameFragment.this));
            // Image and title are replaced on every bind, so a recycled page never shows the
            // previous activity.
            holder.image.loadImage(model.getAbsImage(), holder.image,false);
            holder.name.setText(model.getAbstitle());
            return convertView;
        }

        @Override
        public int getCount()
        {
            // In loop mode the count is Integer.MAX_VALUE whatever the list size. Otherwise it is
            // the list size, which is zero for an empty list.
            return loop ? Integer.MAX_VALUE : (activities.size() == 0 ? 0 : activities.size());
        }

        /**
         * In loop mode the index is the position modulo the list size; for example, 600 with 3
         * activities gives 0 and 602 gives 2. Without looping the position is returned as it is.
         */
        final int getRealPosition(int position)
        {
            return loop ? position % activities.size() : position;
        }
    }

    /**
     * Holder for one row of the shortcut grid: a left and a right cell, each with an image, the
     * frame around it, a caption and a spacer.
     */
    class ShortcutHolder
    {
        ViewGroup rightSpace;
        ViewGroup rightImgLayout;
        ViewGroup leftSpace;
        ViewGroup leftImgLayout;
        ViewGroup leftItem;
        ViewGroup rightItem;
        FitSizeSimpleDraweeView leftImage;
        FitSizeSimpleDraweeView rightImage;
        TextView leftDesc;
        TextView rightDesc;
    }

    /**
     * Two shortcuts shown side by side in one grid row, built by pairShortcuts. second stays null
     * for the last row of an odd-length list, and ShortcutAdapter then hides the right cell.
     */
    class ShortcutPair
    {
        SingleGameShortcutItemModel first;

        SingleGameShortcutItemModel second;

        public SingleGameShortcutItemModel getFirst()
        {
            return first;
        }

        public void setFirst(SingleGameShortcutItemModel first)
        {
            this.first = first;
        }

        public SingleGameShortcutItemModel getSecond()
        {
            return second;
        }

        public void setSecond(SingleGameShortcutItemModel second)
        {
            this.second = second;
        }

    }

    /**
     * Holder for one row of the guide list. RaiderListAdapter switches its spacing views by
     * position and bindClassifyItem fills its text.
     */
    class RecommendHolder
    {
        ViewGroup topSpace;
        ViewGroup divider;
        RelativeLayout qaLayout;
        ViewGroup browseLayout;
        RelativeLayout otherLayout;
        ViewGroup verticalDivider;
        View lineView;
        View mainItemLayout;
        TextView type;
        TextView browse;
        TextView title;
        TextView browseNum;
        TextView up;
        TextView upNum;

        SimpleDraweeView cover;
    }

    /**
     * Adapter for the header's recommendation list; it reads the fragment's recommendList directly
     * instead of keeping a copy. A model flagged as sham is drawn as the line view only.
     * resultCallBack inserts such a model when the server sends no recommendations.
     */
    class BigImgAdapter extends BaseAdapter
    {
        private Context context;

        public BigImgAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            // Returns zero only if the list is null. The sham placeholder counts as one row, so an
            // empty feed still reports a count of one.
            return recommendList == null ? 0 : recommendList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return recommendList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            BigImgHolder holder = null;
            final SingleGameRecommendModel model = recommendList.get(position);
            // First use of a row view: inflate it, cache every child in a BigImgHolder and size
            // the image once. The holder is stored as the tag so recycled rows skip the lookups.
            if (convertView == null)
            {
                holder = new BigImgHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.single_game_big_img_recommend_list_adapter, null);
                holder.image = (FitSizeSimpleDraweeView) convertView.findViewById(R.id.recommendImage);
                holder.qaLayout = (RelativeLayout) convertView.findViewById(R.id.qARaiderLayout);
                holder.otherLayout = (RelativeLayout) convertView.findViewById(R.id.otherContentLayout);
                holder.raiderLayout = (LinearLayout) convertView.findViewById(R.id.raiderLayout);
                holder.authorName = (TextView) convertView.findViewById(R.id.authorName);
                holder.browse = (TextView) convertView.findViewById(R.id.browse);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.updateTime = (TextView) convertView.findViewById(R.id.updateTime);
                holder.browseNumRaider = (TextView) convertView.findViewById(R.id.browse_num_raider);
                holder.browseRaider = (TextView) convertView.findViewById(R.id.browse_raider);
                holder.upNum = (TextView) convertView.findViewById(R.id.up_num);
                holder.browseNum = (TextView) convertView.findViewById(R.id.browse_num);
                holder.browseLayout = (ViewGroup) convertView.findViewById(R.id.browse_layout);
                holder.topSpace = (ViewGroup) convertView.findViewById(R.id.top_space);
                holder.divider = (ViewGroup) convertView.findViewById(R.id.divider);
                holder.verticalDivider = (ViewGroup) convertView.findViewById(R.id.vertical_divider);

				FitSizeSimpleDraweeView image = holder.image;
                try
                {
                    ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                    // The image size is computed once per inflated view from these design figures,
                    // with index 0 as width and index 1 as height. A failure is printed and the
                    // inflated size is kept.
                    int[] sizes = DensityUtils.getScaledSize(getActivity(), 710, 310, 1, 0, 10, 10);
                    layoutParams.width = sizes[0];
                    layoutParams.height = sizes[1];
                    image.setLayoutParams(layoutParams);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                holder.lineView = convertView.findViewById(R.id.line_view);
                holder.mainItemLayout = convertView.findViewById(R.id.main_item_layout);

                convertView.setTag(holder);
            }
            else
            {
                holder = (BigImgHolder) convertView.getTag();
            }
            if (model != null)
            {
                // A sham row hides the real content and shows only the line view, so an empty
                // recommendation feed still draws a separator in the header.
                if (model.isSham())
                {
                    holder.lineView.setVisibility(View.VISIBLE);
                    holder.mainItemLayout.setVisibility(View.GONE);
                }
                else
                {
                    holder.lineView.setVisibility(View.GONE);
                    holder.mainItemLayout.setVisibility(View.VISIBLE);
                    bindRecommendItem(holder, model);
                    // Spacing by position: the first row drops the top gap, the last row drops the
                    // bottom divider, and rows in between keep both. A single row takes the first
                    // branch, so it keeps its divider and loses its top gap.
                    if (position == 0)
                    {
						holder.topSpace.setVisibility(View.GONE);
						holder.divider.setVisibility(View.VISIBLE);
                    }
                    else if (position == (recommendList.size() - 1))
                    {
						holder.topSpace.setVisibility(View.VISIBLE);
                        holder.divider.setVisibility(View.GONE);
                    }
                    else
                    {
						holder.topSpace.setVisibility(View.VISIBLE);
                        holder.divider.setVisibility(View.VISIBLE);
                    }

					FitSizeSimpleDraweeView image = holder.image;

					// The image is set both by URI and through loadImage. A new click listener
					// bound to this model replaces the one left on a recycled view from its
					// previous row.
					image.setImageURI(Uri.parse(model.getAbsImage()));
                    image.loadImage(model.getAbsImage(),image,false);
                    convertView.setOnClickListener(new RecommendClickListener(SingleGameFragment.this, model));
                }
            }
            return convertView;
        }
    }

    /**
     * Adapter of the main pull-to-refresh list, backed by classifyList, which RaiderListCallback
     * fills page by page. Each row shows a title, view and like counts, and a cover only when
     * there is an image URL.
     */
    class RaiderListAdapter extends BaseAdapter
    {
        private Context context;

        public RaiderListAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return classifyList == null ? 0 : classifyList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return classifyList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The first time any row at index 19 or beyond is bound, the search guide is shown.
            // autoLoadPending is cleared before the call, so further scrolling never shows the
            // guide again for this fragment instance.
            if (position >= 19 && autoLoadPending)
            {
                autoLoadPending = false;
                showSearchGuide(searchBar);
            }
            RecommendHolder holder = null;
            final RaiderClassifyContentModel model = classifyList.get(position);
            // Inflates and caches a new row only when no recycled view is offered; otherwise the
            // holder comes back from the view's tag.
            if (convertView == null)
            {
                holder = new RecommendHolder();
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.single_game_recommend_list_adapter, null);
                holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.recommendImage);
                holder.qaLayout = (RelativeLayout) convertView.findViewById(R.id.qARaiderLayout);
                holder.otherLayout = (RelativeLayout) convertView.findViewById(R.id.otherContentLayout);
                holder.browse = (TextView) convertView.findViewById(R.id.browse);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.browseNum = (TextView) convertView.findViewById(R.id.browse_num);
                holder.up = (TextView) convertView.findViewById(R.id.up);
                holder.upNum = (TextView) convertView.findViewById(R.id.up_num);
                holder.browseLayout = (ViewGroup) convertView.findViewById(R.id.browse_layout);
                holder.topSpace = (ViewGroup) convertView.findViewById(R.id.top_space);
                holder.divider = (ViewGroup) convertView.findViewById(R.id.divider);
                holder.verticalDivider = (ViewGroup) convertView.findViewById(R.id.vertical_divider);
                holder.lineView = convertView.findViewById(R.id.line_view);
                holder.mainItemLayout = convertView.findViewById(R.id.main_item_layout);
                convertView.setTag(holder);
            }
            else
            {
                holder = (RecommendHolder) convertView.getTag();
            }
            if (model != null)
            {
                // The line view is always hidden here and the main layout shown, which undoes any
                // state a recycled view carried over.
                holder.lineView.setVisibility(View.GONE);
                holder.mainItemLayout.setVisibility(View.VISIBLE);
                bindClassifyItem(holder, model);
                // Same spacing rule as the recommendation list: no top gap on the first row, no
                // divider on the last, both in between.
                if (position == 0)
                {
                    holder.topSpace.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.VISIBLE);
                }
                else if (position == (classifyList.size() - 1))
                {
                    holder.topSpace.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.GONE);
                }
                else
                {
                    holder.topSpace.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                }
				// The cover is hidden when the image URL is null or empty, so text-only entries
				// collapse the image slot.
				if(TextUtils.isEmpty(model.getAbsImage()))
				{
					holder.cover.setVisibility(View.GONE);
				}
				else
				{
					holder.cover.setVisibility(View.VISIBLE);
					holder.cover.setImageURI(Uri.parse(model.getAbsImage()));
				}
                // A new listener is bound on every bind so a recycled row opens the entry it now
                // shows.
                convertView.setOnClickListener(new RaiderItemClickListener(SingleGameFragment.this, model));
            }
            return convertView;
        }
    }

    /**
     * Pages the category grid, one GameRaiderClassFragment per block of up to eight categories,
     * taken from classPages. It is a FragmentStatePagerAdapter on the child fragment manager, so
     * off-screen pages can be destroyed and their state saved.
     */
    class HeaderPagerAdapter extends FragmentStatePagerAdapter
    {

        public HeaderPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // The page is refreshed before the pager gets it, so a page that is created again
            // after updateClassPages shows its latest slice.
            GameRaiderClassFragment gameRaiderClassFragment = classPages.get(position);
            gameRaiderClassFragment.refresh();
            return classPages.get(position);
        }

        @Override
        public int getCount()
        {
            // Zero only when classPages is null. classPages starts as an empty list, so an empty
            // category list hides the section through updateClassPager.
            return classPages == null ? 0 : classPages.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object)
        {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged.
            // updateClassPager relies on this after classPages changes length or content.
            return POSITION_NONE;
        }
    }

    /**
     * Holder for a recommendation row. The row has three alternative layouts (other, Q&A and
     * guide) that bindRecommendItem shows or hides by type, plus spacing views switched by
     * position.
     */
    class BigImgHolder
    {
        ViewGroup topSpace;
        ViewGroup divider;
        RelativeLayout qaLayout;
        ViewGroup browseLayout;
        RelativeLayout otherLayout;
        LinearLayout raiderLayout;
        ViewGroup verticalDivider;
        View lineView;
        View mainItemLayout;
        TextView browse;
        TextView authorName;
        TextView type;
        TextView updateTime;
        TextView title;
        TextView browseNum;
        TextView browseRaider;
        TextView browseNumRaider;
        TextView upNum;
        FitSizeSimpleDraweeView image;
    }

	/**
	 * Two-column grid of videos, fed with rows from pairVideos. setPairs stores the given list
	 * itself, not a copy. updateVideoVisibility is what notifies the list after a new set.
	 */
	class VideoAdapter extends BaseAdapter {

        private ArrayList<VideoPair> items = new ArrayList<VideoPair>();

        public VideoAdapter() {

        }

        public void setPairs(ArrayList<VideoPair> pairs) {
            this.items = pairs;
        }

        @Override
		public int getCount() {
            return items == null ? 0 : items.size();
		}

        @Override
		public Object getItem(int position) {
            return items.get(position);
		}

        @Override
		public long getItemId(int position) {
			return position;
		}

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {

            // The pair for this row. A missing video on either side hides that cell rather than
            // leaving a recycled one showing.
            VideoPair pair = items.get(position);

			VideoHolder holder = null;
			if (convertView == null) {
				holder = new VideoHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.single_game_raider_video_list_item,
                        null);

				holder.leftDesc = (TextView)convertView.findViewById(R.id.l_find_item_desc);
				holder.leftImage = (FitSizeSimpleDraweeView)convertView.findViewById(R.id.l_find_item_image);
				holder.leftSpace = (ViewGroup)convertView.findViewById(R.id.left_space);
				holder.rightSpace = (ViewGroup)convertView.findViewById(R.id.right_space);
				holder.leftImgLayout = (ViewGroup)convertView.findViewById(R.id.l_layout_img);
				holder.leftPlay = (ImageView)convertView.findViewById(R.id.l_img_play);
				holder.rightDesc = (TextView)convertView.findViewById(R.id.r_find_item_desc);
				holder.rightImage = (FitSizeSimpleDraweeView)convertView.findViewById(R.id.r_find_item_image);
				holder.leftSpace = (ViewGroup)convertView.findViewById(R.id.left_space);
				holder.rightSpace = (ViewGroup)convertView.findViewById(R.id.right_space);
				holder.rightImgLayout = (ViewGroup)convertView.findViewById(R.id.r_layout_img);
				holder.rightPlay = (ImageView)convertView.findViewById(R.id.r_img_play);
				holder.leftItem = (ViewGroup)convertView.findViewById(R.id.l_item);
				holder.rightItem = (ViewGroup)convertView.findViewById(R.id.r_item);

				RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams)holder.leftImage.getLayoutParams();
				RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams)holder.leftImgLayout.getLayoutParams();
				RelativeLayout.LayoutParams leftPlayParams = (RelativeLayout.LayoutParams)holder.leftPlay.getLayoutParams();
                // Width and height of one video thumbnail, computed for two columns; the frame
                // around the thumbnail gets the same size.
                int[] sizes = DensityUtils.getScaledSize(getActivity(), 350, 200, 2, 10, 10, 10);
				leftParams.width = sizes[0];
				leftParams.height = sizes[1];
				leftLayoutParams.width = sizes[0];
				leftLayoutParams.height = sizes[1];
                // The play button is a square 30.8% of the thumbnail width, centred by its left
                // and top margins. For a 300x171 thumbnail: size 92, left margin (300-92)/2 = 104,
                // top margin (171-92)/2 = 39.
                int playBtnSize = (int) (leftParams.width * 0.308);
                leftPlayParams.width = playBtnSize;
                leftPlayParams.height = playBtnSize;
                int playMarginLR = (leftParams.width - playBtnSize) / 2;
                int playMarginBT = (leftParams.height - playBtnSize) / 2;
                leftPlayParams.setMargins(playMarginLR, playMarginBT, 0, 0);

				holder.leftImage.setLayoutParams(leftParams);
				holder.leftImgLayout.setLayoutParams(leftLayoutParams);
				holder.leftPlay.setLayoutParams(leftPlayParams);

				// The right column reuses the same params objects as the left, so both columns are
				// always sized identically.
				holder.rightImage.setLayoutParams(leftParams);
				holder.rightImgLayout.setLayoutParams(leftLayoutParams);
				holder.rightPlay.setLayoutParams(leftPlayParams);

				convertView.setTag(holder);
			} else {
				holder = (VideoHolder) convertView.getTag();
			}

			// Both spacers are shown on every bind whatever the row's contents.
			holder.leftSpace.setVisibility(View.VISIBLE);
			holder.rightSpace.setVisibility(View.VISIBLE);

            if (pair.getFirst() != null) {
                holder.leftItem.setVisibility(View.VISIBLE);

                holder.leftDesc.setText(pair.getFirst().getAbstitle());
                holder.leftImage.loadImage(pair.getFirst().getAbsImage(), holder.leftImage, false);
                // The listener is rebuilt with the current pair so a recycled row opens the video
                // it now displays.
                holder.leftItem.setOnClickListener(new VideoLeftClickListener(SingleGameFragment.this, pair));
            } else {
                holder.leftItem.setVisibility(View.GONE);
            }

            if (pair.getSecond() != null) {
                holder.rightItem.setVisibility(View.VISIBLE);

                holder.rightDesc.setText(pair.getSecond().getAbstitle());
                holder.rightImage.loadImage(pair.getSecond().getAbsImage(), holder.rightImage, false);
                holder.rightItem.setOnClickListener(new VideoRightClickListener(SingleGameFragment.this, pair));
            } else {
                holder.rightItem.setVisibility(View.GONE);
            }

			return convertView;
		}

	}

	/**
	 * Holds both cells of a video row, including the play-button overlays that
	 * VideoAdapter.getView sizes.
	 */
	class VideoHolder {

		ViewGroup rightSpace;
		ViewGroup rightImgLayout;
		ViewGroup leftSpace;
		ViewGroup leftImgLayout;
		ViewGroup leftItem;
		ViewGroup rightItem;
		FitSizeSimpleDraweeView leftImage;
		FitSizeSimpleDraweeView rightImage;
		TextView leftDesc;
		TextView rightDesc;
		ImageView leftPlay;
		ImageView rightPlay;

	}

    /**
     * Two videos for one grid row, built by pairVideos. second is null when the row holds the last
     * video of an odd-length list.
     */
    class VideoPair {

        RaiderVideoModel first;

        RaiderVideoModel second;

        public RaiderVideoModel getFirst() {
            return first;
        }

        public void setFirst(RaiderVideoModel first) {
            this.first = first;
        }

        public RaiderVideoModel getSecond() {
            return second;
        }

        public void setSecond(RaiderVideoModel second) {
            this.second = second;
        }

    }

    /**
     * Two-column grid of shortcuts, laid out like VideoAdapter but without play buttons. Each side
     * gets its own params objects, and the captions are fixed to the image width.
     */
    class ShortcutAdapter extends BaseAdapter
    {

        private ArrayList<ShortcutPair> items = new ArrayList<ShortcutPair>();

        public ShortcutAdapter()
        {

        }

        public void setPairs(ArrayList<ShortcutPair> pairs)
        {
            this.items = pairs;
        }

        @Override
        public int getCount()
        {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            // Pair for this row. Either side may be null, and getView hides that cell.
            final ShortcutPair pair = items.get(position);

            ShortcutHolder holder = null;
            if (convertView == null)
            {
                holder = new ShortcutHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.single_game_raider_gameshortcut_list_item, null);

                holder.leftDesc = (TextView) convertView.findViewById(R.id.l_find_item_desc);
                holder.leftImage = (FitSizeSimpleDraweeView) convertView.findViewById(R.id.l_find_item_image);
                holder.leftSpace = (ViewGroup) convertView.findViewById(R.id.left_space);
                holder.rightSpace = (ViewGroup) convertView.findViewById(R.id.right_space);
                holder.leftImgLayout = (ViewGroup) convertView.findViewById(R.id.l_layout_img);
                holder.rightDesc = (TextView) convertView.findViewById(R.id.r_find_item_desc);
                holder.rightImage = (FitSizeSimpleDraweeView) convertView.findViewById(R.id.r_find_item_image);
                holder.rightImgLayout = (ViewGroup) convertView.findViewById(R.id.r_layout_img);
                holder.leftItem = (ViewGroup) convertView.findViewById(R.id.l_item);
                holder.rightItem = (ViewGroup) convertView.findViewById(R.id.r_item);

                RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) holder.leftImage
                        .getLayoutParams();
                RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) holder.rightImage
                        .getLayoutParams();
                RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) holder.leftImgLayout
                        .getLayoutParams();
                RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) holder.rightImgLayout
                        .getLayoutParams();

                // One cell's image size for two columns. The captions below are set to the same
                // width, so long titles wrap under their image instead of widening the cell.
                int[] sizes = DensityUtils.getScaledSize(getActivity(), 330, 180, 2, 25, 10, 10);

                leftParams.width = sizes[0];
                leftParams.height = sizes[1];
                rightParams.width = sizes[0];
                rightParams.height = sizes[1];
                leftLayoutParams.width = sizes[0];
                leftLayoutParams.height = sizes[1];
                rightLayoutParams.width = sizes[0];
                rightLayoutParams.height = sizes[1];

                holder.leftImage.setLayoutParams(leftParams);
                holder.leftImgLayout.setLayoutParams(leftLayoutParams);
                holder.rightImage.setLayoutParams(rightParams);
                holder.rightImgLayout.setLayoutParams(rightLayoutParams);

                holder.leftDesc.setWidth(sizes[0]);
                holder.rightDesc.setWidth(sizes[0]);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ShortcutHolder) convertView.getTag();
            }

            holder.leftSpace.setVisibility(View.VISIBLE);
            holder.rightSpace.setVisibility(View.VISIBLE);

            // A missing model hides its cell rather than showing what a recycled row held; the
            // captions, images and listeners are set only for present sides.
            if (pair.getFirst() != null)
            {
                holder.leftItem.setVisibility(View.VISIBLE);
                holder.leftDesc.setText(pair.getFirst().getAbstitle());
                holder.leftImage.loadImage(pair.getFirst().getAbsImage(), holder.leftImage, false);
                holder.leftItem.setOnClickListener(new ShortcutLeftClickListener(SingleGameFragment.this, pair));
            }
            else
            {
                holder.leftItem.setVisibility(View.GONE);
            }

            if (pair.getSecond() != null)
            {
                holder.rightItem.setVisibility(View.VISIBLE);
                holder.rightDesc.setText(pair.getSecond().getAbstitle());
                holder.rightImage.loadImage(pair.getSecond().getAbsImage(), holder.rightImage, false);
                holder.rightItem.setOnClickListener(new ShortcutRightClickListener(SingleGameFragment.this, pair));
            }
            else
            {
                holder.rightItem.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * Header sections shown or hidden by the update methods depending on whether their data is
     * empty.
     */
    private ViewGroup shortcutLayout;

    private ViewGroup videoLayout;

    private ViewGroup mainLayout;

    private ViewPager classPager;

    private EntireSpaceListView videoList;

    private EntireSpaceListView shortcutList;

    private ViewGroup moreVideoView;

    private ViewGroup classLayout;

    private ViewGroup activitiesLayout;

    private AutoScrollViewPager activityPager;

    /**
     * Merged game detail. It is created on the first result and updated in place with objectUpdate
     * on later ones. It stays null until data arrives, which initView uses to pick the initial
     * status and the search bar uses to pass game extras.
     */
    SingleGameModel gameModel;

    private RaiderListAdapter raiderAdapter;

	private HeaderPagerAdapter classPagerAdapter;

    private ShortcutAdapter shortcutAdapter;

    private VideoAdapter videoAdapter;

    private BigImgAdapter recommendAdapter;

    ActivityPagerAdapter activityAdapter;

    private View giftIcon;

    private View newGiftView;

    private EntireSpaceListView bigImgList;

    private ListView listView;

    PullToRefreshListView pullList;

    private PullEventListener<ListView> pullEventListener;

    PagerHintIndicator activityIndicator;

    PagerHintIndicator classIndicator;

    /**
     * Backs BigImgAdapter. It is cleared and refilled on each game detail result and never
     * reassigned, so the adapter always reads the same list object.
     */
    private ArrayList<SingleGameRecommendModel> recommendList = new ArrayList<SingleGameRecommendModel>();

    /**
     * Backs RaiderListAdapter. Page 1 replaces its contents and later pages append, both in
     * RaiderListCallback; its size also drives page and the footer.
     */
    private ArrayList<RaiderClassifyContentModel> classifyList = new ArrayList<RaiderClassifyContentModel>();

    /**
     * Decides whether the carousel shows and auto-scrolls. resultCallBack assigns it the model's
     * own list object, the same one handed to the carousel adapter.
     */
    private List<RaiderOfficialActivityModel> activityList = new ArrayList<RaiderOfficialActivityModel>();

    /**
     * Fragments for the category pager. updateClassPages grows, reuses or trims this list.
     */
    private List<GameRaiderClassFragment> classPages = new ArrayList<GameRaiderClassFragment>();

    private View headerView;

    String gameId = "";

    /**
     * Number of guide rows per page, used for both the request count and the paging arithmetic.
     */
    private int pageSize = ApiConstants.PAGE_SIZE;

    /**
     * Next guide page to request, counted from 1. It is recomputed from classifyList's size after
     * each reply and reset by resetPaging.
     */
    int page = 1;

    /**
     * absId of the last guide entry loaded, set in RaiderListCallback and cleared by resetPaging.
     */
    private String maxId = "";

    private StatusView statusView;

    private ViewGroup searchBar;

    private TextView searchHint;

    private String searchText = "";

    /**
     * Created on first need and reused by showSearchGuide.
     */
    private GuideDialogFragment searchGuide;     // 列表页的搜索引导

    /**
     * Start item for the looping carousel. resultCallBack sets it to the activity count times 200,
     * so it maps to index 0 and leaves room to swipe back; for example, 3 activities start at item
     * 600.
     */
    private int activityInterval = 1000;

    /**
     * One-shot flag: true until RaiderListAdapter first binds a row at index 19 or beyond and
     * shows the search guide.
     */
    boolean autoLoadPending = true;

    @Override
    protected int getLayoutId()
    {
        return R.layout.single_game_fragment;
    }

    /**
     * Runs before any view exists: reads the game id, then starts the detail request so data can
     * arrive while the view is built. loadGameId must come first, because requestGameDetail sends
     * nothing for an empty id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loadGameId();
        loadGameIfNeeded();
    }

    /**
     * When the base class reports that the view need not be rebuilt, the existing rootView is
     * returned with its header and adapters intact. Otherwise the layout is inflated and initView
     * wires everything.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        if (!needCreateView())
        {
            return rootView;
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return rootView;
    }

    /**
     * Auto-scroll stops while paused. onResume restarts it only when there are activities to show.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        activityPager.stopAutoScroll();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (activityList.size() > 0)
        {
            activityPager.startAutoScroll();
        }
        // The gift count is fetched on every resume, so the new-gift badge can change after
        // returning to the screen.
        requestGiftCount();
    }

    /**
     * The gift icon shows only when gifts are enabled in ConfigurationManager and attendance is
     * enabled in AttendConfig; otherwise it is removed from layout.
     */
    private void updateGiftVisibility()
    {
        boolean isGiftEnable = ConfigurationManager.getInstance().isGiftEnable();
        boolean isAttendEnable = AttendConfig.getInstance().isEnabled(getActivity());

        if (isGiftEnable && isAttendEnable)
        {
            giftIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            giftIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the pull-to-refresh list, builds the header and attaches the two list adapters.
     * initHeaderView must run before bigImgList is used, since that list lives in the header. The
     * StatusView overlays mainLayout with this fragment as its click listener, which is how its
     * retry button reaches onClick.
     */
    protected void initView()
    {
        SimpleDraweeView imgBlur = (SimpleDraweeView) rootView.findViewById(R.id.img_blur_bg);
        imgBlur.setImageURI(Uri.parse("res://" + EngineConfig.getInstance().getContext().getPackageName() + "/" + R.drawable.mi_series_bg));

        if (QaManager.getInstance().isSearchBgImg())
        {
            ImageView imgFanhou = (ImageView) rootView.findViewById(R.id.imgview_blur_bg);
            imgFanhou.setVisibility(View.VISIBLE);
            imgFanhou.setBackgroundResource(R.drawable.mi_series_bg);
        }

        newGiftView = rootView.findViewById(R.id.new_gift_view);
        // The badge starts hidden; updateGiftBadge shows it later only when the stored gift total
        // has grown.
        newGiftView.setVisibility(View.GONE);

        searchBar = (ViewGroup) rootView.findViewById(R.id.search_input_bar);
        searchBar.setOnClickListener(this);
        searchHint = (TextView) rootView.findViewById(R.id.tv_search_hint);

        giftIcon = rootView.findViewById(R.id.iv_gift);
        giftIcon.setOnClickListener(this);
        updateGiftVisibility();

        pullList = (PullToRefreshListView) rootView.findViewById(R.id.singleGameList);
        pullEventListener = new PullEventListener<ListView>(pullList.getLoadingLayoutProxy());
        pullList.setOnPullEventListener(pullEventListener);
        // With the return-to-top threshold set, the refresh listener drives pull-to-refresh
        // reloads of this fragment.
        pullList.setNumShowReturnTop(5);
        listView = pullList.getRefreshableView();
        pullList.setOnRefreshListener(new SingleGameRefreshListener(this));

        initHeaderView();

        recommendAdapter = new BigImgAdapter(getActivity());
        raiderAdapter = new RaiderListAdapter(getActivity());
        bigImgList.setAdapter(recommendAdapter);
        listView.setAdapter(raiderAdapter);

        mainLayout = (ViewGroup) rootView.findViewById(R.id.main_layout);
        statusView = new StatusView(getActivity());
        statusView.attachTo(mainLayout, this);

        statusView.setNoDataText(R.string.raider_nodata_hint);
        statusView.setFailImage(R.drawable.load_fail);
        // Status 0 is set only when no detail result has arrived yet; a result that came in
        // earlier leaves the status alone.
        if (gameModel == null)
        {
            statusView.setStatus(0);
        }
    }

    /**
     * Inflates the list header, sizes its pager sections and adds it as the list's header view.
     * Sizes come from DensityUtils.getScaledSize, with index 0 as width and index 1 as height.
     */
    private void initHeaderView()
    {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.single_game_list_header_custom_edition, null);

        classLayout = (ViewGroup) headerView.findViewById(R.id.game_raider_class_layout);
        activitiesLayout = (ViewGroup) headerView.findViewById(R.id.official_activities_layout);
        shortcutLayout = (ViewGroup) headerView.findViewById(R.id.game_shortcut_layout);
        videoLayout = (ViewGroup) headerView.findViewById(R.id.game_video_layout);
        classPager = (ViewPager) headerView.findViewById(R.id.view_pager_game_raider_class);
        activityPager = (AutoScrollViewPager) headerView.findViewById(R.id.official_activities_focus_viewpager);
        activityIndicator = (PagerHintIndicator) headerView.findViewById(R.id.layout_indicator);
        classIndicator = (PagerHintIndicator) headerView.findViewById(R.id.layout_indicator2);
        videoList = (EntireSpaceListView) headerView.findViewById(R.id.video_list);
        shortcutList = (EntireSpaceListView) headerView.findViewById(R.id.shortcut_list);
        bigImgList = (EntireSpaceListView) headerView.findViewById(R.id.big_img_recommend_list);

        shortcutAdapter = new ShortcutAdapter();
        classPagerAdapter = new HeaderPagerAdapter(getChildFragmentManager());
        videoAdapter = new VideoAdapter();
        activityAdapter = new ActivityPagerAdapter();

        shortcutList.setAdapter(shortcutAdapter);
        classPager.setAdapter(classPagerAdapter);

        ViewGroup.LayoutParams pagerParams = classPager.getLayoutParams();
        ViewGroup.LayoutParams layoutParams = classLayout.getLayoutParams();
        int[] sizes = DensityUtils.getScaledSize(getActivity(), 750, 410, 1, 0, 0, 0);
        // The surrounding category block is sized from a taller figure than the pager itself.
        int[] layouts = DensityUtils.getScaledSize(getActivity(), 750, 430, 1, 0, 0, 0);
        pagerParams.width = sizes[0];
        pagerParams.height = sizes[1];
        layoutParams.width = layouts[0];
        layoutParams.height = layouts[1];
        classPager.setLayoutParams(pagerParams);
        classLayout.setLayoutParams(layoutParams);

        videoList.setAdapter(videoAdapter);

        classPager.setOnPageChangeListener(new ClassPageChangeListener(this));

        ViewGroup.LayoutParams layoutParams2 = activityPager.getLayoutParams();
        int[] sizes2 = DensityUtils.getScaledSize(getActivity(), 750, 420, 1, 0, 0, 0);
        layoutParams2.width = sizes2[0];
        layoutParams2.height = sizes2[1];
        activityPager.setLayoutParams(layoutParams2);
        // A white band overlays the bottom of the carousel: it is 90/420 of the pager height tall
        // and placed 350/420 of the way down. For a 420px pager that is 90px tall with a 350px top
        // margin.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, sizes2[1] * 90 / 420));
        layoutParams3.topMargin = sizes2[1] * 350 / 420;
        headerView.findViewById(R.id.layout_white).setLayoutParams(layoutParams3);
        activityAdapter = new ActivityPagerAdapter();
        // Looping must be on so that updateActivityVisibility's jump to activityInterval lands on
        // a valid page.
        activityAdapter.setLoop(true);
        activityPager.setInterval(5000L);
        activityPager.setOffscreenPageLimit(3);
        activityPager.setSlideBorderMode(1);
        activityPager.setCycle(false);
        activityPager.setOnPageChangeListener(new ActivityPageChangeListener(this));
        activityPager.setPageTransformer(true, new CustomPageTransformer());
        // The negative page margin, together with the custom page transformer, makes neighbouring
        // pages overlap the current one.
        activityPager.setPageMargin(DensityUtils.dip2px(getActivity(), -55));
        moreVideoView = (ViewGroup) headerView.findViewById(R.id.more_video);
        moreVideoView.setOnClickListener(this);
        // The header is added before any data arrives. Its sections keep their layout visibility
        // until refreshAllViews sets it.
        listView.addHeaderView(headerView);
    }

    /**
     * Restarts guide paging at page 1 with no max id, for callers that reload the guide list from
     * the start.
     */
    final void resetPaging()
    {
        page = 1;
        maxId = "";
    }

    private void updateClassPager()
    {
		// The category block shows only when there are pages. Notifying rebuilds every page,
		// because getItemPosition returns POSITION_NONE.
		if (classPagerAdapter.getCount() > 0)
        {
            classLayout.setVisibility(View.VISIBLE);
			classPagerAdapter.notifyDataSetChanged();
        }
        else
        {
            classLayout.setVisibility(View.GONE);
        }
    }

    private void updateShortcutVisibility()
    {
        // Shown only with at least one shortcut row, notified so the grid reads the pairs set in
        // resultCallBack.
        if (shortcutAdapter.getCount() > 0)
        {
            shortcutLayout.setVisibility(View.VISIBLE);
            shortcutAdapter.notifyDataSetChanged();
        }
        else
        {
            shortcutLayout.setVisibility(View.GONE);
        }
    }

    private void updateVideoVisibility()
    {
        // Same rule for videos: hidden when there are no rows, notified otherwise.
        if (videoAdapter.getCount() > 0)
        {
            videoLayout.setVisibility(View.VISIBLE);
            videoAdapter.notifyDataSetChanged();
        }
        else
        {
            videoLayout.setVisibility(View.GONE);
        }
    }

    private void updateActivityVisibility()
    {
        // The adapter is set again each time so the pager rereads the looped count. The pager then
        // jumps to activityInterval, which shows the first activity with pages on both sides.
        if (activityList.size() > 0)
        {
            activitiesLayout.setVisibility(View.VISIBLE);
            activityPager.setAdapter(activityAdapter);
            activityPager.startAutoScroll();
            activityPager.setCurrentItem(activityInterval);
        }
        else
        {
            activitiesLayout.setVisibility(View.GONE);
        }
    }

    private void updateBigImgVisibility()
    {
        // Hidden only when the count is zero. With the sham placeholder the count is one, so the
        // list stays visible.
        if (recommendAdapter.getCount() == 0)
        {
            bigImgList.setVisibility(View.GONE);
        }
        else
        {
            bigImgList.setVisibility(View.VISIBLE);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新所有信息流并重新计算展示的信息流
     */
    private void refreshAllViews()
    {

        updateClassPager();

        updateShortcutVisibility();

        updateVideoVisibility();

        updateActivityVisibility();

        updateBigImgVisibility();

        updateIndicators();

    }

    /**
     * Rebuilds both dot indicators from scratch; each shows only when there is more than one page.
     * Each is configured with two layout params: 10x5dp and 5x5dp for activities, 10x5dp and 7x5dp
     * for categories, all with 3dp side margins. The current page is then selected.
     */
    private void updateIndicators()
    {
        /////////////
        // 官方活动
        ////////////
        activityIndicator.removeAllViews();
        if (gameModel != null && gameModel.getActivitiesList() != null)
        {
            if (gameModel.getActivitiesList().size() > 1)
            {
				activityIndicator.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 5),
						DensityUtils.dip2px(getActivity(), 5));
				params.leftMargin = DensityUtils.dip2px(getActivity(), 3);
				params.rightMargin = DensityUtils.dip2px(getActivity(), 3);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 10),
						DensityUtils.dip2px(getActivity(), 5));
				params2.leftMargin = DensityUtils.dip2px(getActivity(), 3);
				params2.rightMargin = DensityUtils.dip2px(getActivity(), 3);
				activityIndicator.configure(gameModel.getActivitiesList().size(), params2, params,
						R.drawable.bg_single_pager_indicator);
				activityIndicator.populate();
				// The carousel's current item is a looped position, so it is mapped to a list
				// index first; item 600 with 3 activities selects dot 0.
				activityIndicator.selectPage(activityAdapter.getRealPosition(activityPager.getCurrentItem()));
            }
            else
            {
                activityIndicator.setVisibility(View.GONE);
            }
        }
        else
        {
            activityIndicator.setVisibility(View.GONE);
        }
        /////////////
        // 分类
        ////////////
        classIndicator.removeAllViews();
        if (classPagerAdapter != null && classPagerAdapter.getCount() > 0)
        {
            if (classPagerAdapter.getCount() > 1)
            {
                classIndicator.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 7),
                        DensityUtils.dip2px(getActivity(), 5));
                params.leftMargin = DensityUtils.dip2px(getActivity(), 3);
                params.rightMargin = DensityUtils.dip2px(getActivity(), 3);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 10),
                        DensityUtils.dip2px(getActivity(), 5));
                params2.leftMargin = DensityUtils.dip2px(getActivity(), 3);
                params2.rightMargin = DensityUtils.dip2px(getActivity(), 3);
                classIndicator.configure(classPagerAdapter.getCount(), params2, params,
                        R.drawable.bg_single_pager_indicator);
                classIndicator.populate();
                // The category pager does not loop, so its current item is already the page index.
                classIndicator.selectPage(classPager.getCurrentItem());
            }
            else
            {
                classIndicator.setVisibility(View.GONE);
            }
        }
        else
        {
            classIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Opens an item by kind. Kinds 0 to 2 start the web browser activity with content as its URL.
     * Kind 3 opens a question by id, 4 an answer by id, and 5 a guide detail by id. Any other kind
     * does nothing.
     */
    final void openContent(int kind, String id, String title, String url, String content)
    {
        Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
        // The browser intent is built for every kind but only started for kinds 0 to 2.
        intent.putExtra("web_url", content);

        switch (kind) {
            case 0:
                // 活动
                startActivity(intent);
            break;
            case 1:
                startActivity(intent);
            break;
            case 2:
                startActivity(intent);
            break;
            case 3:
                // 问题
                Intent intent2 = new Intent(getActivity(), QuestionDetailActivity.class);
                intent2.putExtra("from", "single_main");
                intent2.putExtra("id", id);
                startActivity(intent2);
            break;
            case 4:
                // 回答
                Intent topicIntent = new Intent(getActivity(), AnswerDetailActivity.class);
                topicIntent.putExtra("answer_id", id);
                topicIntent.putExtra("from", "single_game");
                getActivity().startActivity(topicIntent);
            break;
            case 5:
                // 攻略
                RaiderDetailActivity.a(getActivity(), id, null, null, null, null, "game_zone");
            break;
            default:
                break;
            }
    }

    /**
	 * 绑定攻略、问答
	 */
	private void bindClassifyItem(RecommendHolder holder, RaiderClassifyContentModel model)
    {
        if (model != null)
        {
            model.getType();
			if (model.getAbstitle() != null)
            {
				holder.title.setText(model.getAbstitle().trim());
            }
            holder.otherLayout.setVisibility(View.GONE);
            holder.qaLayout.setVisibility(View.VISIBLE);
			holder.type.setVisibility(View.GONE);
			holder.browseNum.setText(model.getScanCount() + "");
			holder.upNum.setText(model.getPraiseCount() + "");
        }
    }

    /**
     * 绑定攻略/问答/其他item
     */
    private void bindRecommendItem(BigImgHolder holder, SingleGameRecommendModel model)
    {
        if (model != null)
        {
            int type = model.getType();
			if (model.getAbstitle() != null)
            {
				holder.title.setText(model.getAbstitle().trim());
            }
            switch (type) {
                case 0:
                case 1:
                case 2:
                    holder.otherLayout.setVisibility(View.VISIBLE);
                    holder.qaLayout.setVisibility(View.GONE);
                    holder.raiderLayout.setVisibility(View.GONE);
                    if (type == 0)
                    {
                        holder.type.setText("活动");
                    }
                    else if (type == 1)
                    {
                        holder.type.setText("专题");
                    }
                    else if (type == 2)
                    {
                        holder.type.setText("工具");
                    }
                    if (model.getUpdateTime() != null)
                    {
                        // formatDate returns null when the text does not parse as yyyy-MM-dd, and
                        // the raw string is shown instead.
                        String date = formatDate(model.getUpdateTime());
                        if (date != null)
                        {
                            holder.updateTime.setText(date);
                        }
                        else
                        {
                            holder.updateTime.setText(model.getUpdateTime());
                        }
                    }
                break;
                case 3:
                case 4:
                    holder.otherLayout.setVisibility(View.GONE);
                    holder.qaLayout.setVisibility(View.VISIBLE);
                    holder.raiderLayout.setVisibility(View.GONE);
                    if (type == 3)
                    {
                        holder.type.setText("问答");
                        holder.browse.setText("回答");

                        if (model.getAuthorName() != null
                                && !TextUtils.isEmpty(model.getAuthorName()))
                        {
                            String name = "";
                            // Author names longer than 8 characters are cut to their first 8; a
                            // name of exactly 8 is kept whole. An empty name hides both the author
                            // and the vertical divider.
                            if (model.getAuthorName().length() > 8)
                            {
                                name = model.getAuthorName().substring(0, 8);
                            }
                            else
                            {
                                name = model.getAuthorName();
                            }
                            holder.authorName.setText(name);
                            holder.authorName.setVisibility(View.VISIBLE);
                            holder.verticalDivider.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            holder.verticalDivider.setVisibility(View.GONE);
                            holder.authorName.setVisibility(View.GONE);
                        }
                    }
                    else if (type == 4)
                    {
                        holder.type.setText("问答");
                        holder.browse.setText("回答");
                        if (model.getAuthorName() != null
                                && !TextUtils.isEmpty(model.getAuthorName()))
                        {
                            String name = "";
                            if (model.getAuthorName().length() > 8)
                            {
                                name = model.getAuthorName().substring(0, 8);
                            }
                            else
                            {
                                name = model.getAuthorName();
                            }
                            holder.authorName.setText(name);
                            holder.authorName.setVisibility(View.VISIBLE);
                            holder.verticalDivider.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            holder.verticalDivider.setVisibility(View.GONE);
                            holder.authorName.setVisibility(View.GONE);
                        }
                    }
                    // The count block is hidden when the count is 0, although its text is still
                    // set below.
                    if (model.getCount() != 0)
                    {
                        holder.browseLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.browseLayout.setVisibility(View.GONE);
                    }
                    holder.browseNum.setText(model.getCount() + "");
                break;
                // Guide rows write the count as views and the praise count as likes. onRaiderRead
                // can raise this count without a reload.
                case 5:
                    holder.otherLayout.setVisibility(View.GONE);
                    holder.qaLayout.setVisibility(View.GONE);
                    holder.raiderLayout.setVisibility(View.VISIBLE);
                    holder.type.setText("攻略");
                    holder.browseNumRaider.setText(model.getCount() + "");
                    holder.upNum.setText(model.getPraiseCount() + "");
                break;
                default:
                break;
            }
            holder.type.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a yyyy-MM-dd string into month-and-day text when its year part equals the current
     * year, and into year-month-day text otherwise, using the 年/月/日 markers. The year test
     * compares the text before the first hyphen, before any parsing. Returns null when parsing
     * fails.
     */
    private String formatDate(String string)
    {
        boolean isThisYear = false;
        // A string with no hyphen yields one piece, the whole string, which then fails to parse
        // and gives null.
        String[] strings = string.split("-");
        String year = Calendar.getInstance().get(Calendar.YEAR) + "";
        if (strings[0].equals(year))
        {
            isThisYear = true;
        }
        else
        {
            isThisYear = false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = null;
        try
        {
            Date date2 = format.parse(string);
            if (isThisYear)
            {
                format = new SimpleDateFormat("MM月dd日");
                date = format.format(date2);
            }
            else
            {
                format = new SimpleDateFormat("yyyy年MM月dd日");
                date = format.format(date2);
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return date;
    }

    private void loadGameId()
    {
        // gameId comes from ActivityNavigator using the host activity, so this must run while the
        // fragment is attached, as it is in onCreate.
        gameId = ActivityNavigator.getGameId(getActivity());
    }

    /**
     * 游戏数据为空时请求数据
     */
    private void loadGameIfNeeded()
    {
        if (gameModel == null)
        {
            requestGameDetail(false);
        }
    }

    /**
     * 获取新礼物数
     */
    private void requestGiftCount()
    {
        String host = ApiConstants.BASE_URL;
        String apiPath = ApiConstants.GIFT_COUNT_ACTION;
        HttpTypeEnum get = HttpTypeEnum.get;
        RequestBuilder builder = new RequestBuilder().setHttpType(get).setParseResult(true).setReadCache(false)
                .setWriteCache(false).setReturnDataType(ReturnDataClassTypeEnum.object)
                .setReturnClass(GiftCountModel.class);
        GiftCountRequestModel requestModel = new GiftCountRequestModel(host, apiPath);
        requestModel.setGameId(gameId);
        int page = 2;
        RequestProcessor.sendRequest(true, page, requestModel, builder, new GiftCountCallback(), null);
    }

    /**
     * Compares the new total with the one stored in preferences, then always stores the new one.
     * The badge shows only when the total grew from a stored value; the -1 default marks a first
     * fetch, which stores the total without a badge. For example: stored 5, new 7 shows it; stored
     * -1, new 7 hides it; stored 7, new 6 hides it.
     */
    private void updateGiftBadge(int newGiftCount)
    {
        int oldGiftCount = PrefUtils.getInt(getActivity(), PrefConstant.GIFT_PREF_NAME,
                PrefConstant.GIFT_TOTAL_KEY, -1);
        if (oldGiftCount < newGiftCount)
        {
            if (oldGiftCount == -1)
            {
                newGiftView.setVisibility(View.GONE);
            }
            else
            {
                newGiftView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            newGiftView.setVisibility(View.GONE);
        }

        PrefUtils.putInt(getActivity(), PrefConstant.GIFT_PREF_NAME,
                PrefConstant.GIFT_TOTAL_KEY, newGiftCount);
    }

    /**
     * 请求游戏信息
     */
    void requestGameDetail(boolean isAutoRefresh)
    {
        if (!TextUtils.isEmpty(gameId))
        {
            String host = ApiConstants.BASE_URL;
            String apiPath = ApiConstants.SINGLE_GAME_ACTION;
            HttpTypeEnum get = HttpTypeEnum.get;
            RequestBuilder builder = new RequestBuilder().setHttpType(get).setParseResult(true).setReadCache(true)
                    .setWriteCache(true).setCacheTime(ApiConstants.SINGLE_GAME_CACHE_TIME)
                    .setReturnDataType(ReturnDataClassTypeEnum.object)
                    .setReturnClass(SingleGameModel.class);
            SingleGameRequestModel requestModel = new SingleGameRequestModel(host, apiPath);
            requestModel.setGameId(gameId);
            requestModel.setCount(pageSize);
            requestModel.setMax_id("");
            requestModel.setPage(1);
			SingleGameDbCallback dbCallback = new SingleGameDbCallback(this);
            RequestProcessor.sendRequest(isAutoRefresh, page, requestModel, builder, this, dbCallback);
        }
    }

    /**
     * 请求攻略
     */
    void requestRaiderList(boolean isAutoRefresh)
    {
        String host = ApiConstants.BASE_URL;
        String apiPath = ApiConstants.RAIDER_CLASSIFY_CONTENT_ACTION;
        HttpTypeEnum get = HttpTypeEnum.get;
        RequestBuilder builder = new RequestBuilder().setHttpType(get).setParseResult(true).setReadCache(false)
                .setWriteCache(true).setCacheTime(ApiConstants.RAIDER_LIST_CACHE_TIME)
                .setReturnDataType(ReturnDataClassTypeEnum.list)
                .setReturnClass(RaiderClassifyContentModel.class);
        RaiderClassfyContentRequestModel requestModel = new RaiderClassfyContentRequestModel(host, apiPath);
        requestModel.setCount(pageSize);
        requestModel.setPage(page);
        String fourGameId = "a" + gameId;
        requestModel.setClassId(fourGameId);

        RaiderListDbCallback dbCallback = new RaiderListDbCallback(this);
        RequestProcessor.sendRequest(isAutoRefresh, page, requestModel, builder, new RaiderListCallback(), dbCallback);
    }

    /**
     * 读取缓存
     */
    public List<RaiderClassifyContentModel> loadCachedRaiders(int page)
    {
        List<RaiderClassifyContentModel> cached = new ArrayList<RaiderClassifyContentModel>();
        Db4oStore store = new Db4oStore(getDbPath()).open();
        try
        {
            cached.addAll(store.query(page, ApiConstants.PAGE_SIZE,
					new RaiderClassifyNonNullPredicate(this), new RaiderCacheOrder(this)));
        }
        finally
        {
            store.close();
        }
        return cached;
    }

    /**
     * 写入攻略缓存
     */
    void cacheRaider(RaiderClassifyContentModel cacheModel)
    {
        String absId = cacheModel.getAbsId();
        Db4oStore store = new Db4oStore(getDbPath()).open();
        try
        {
			store.save(cacheModel, new RaiderClassifyIdPredicate(this, absId),
                    RaiderClassifyContentModel.class.getName());
        }
        finally
        {
            store.close();
        }
    }

    /**
     * 攻略列表的数据库路径
     */
    private String getDbPath()
    {
        return DBConstant.RAIDERS_CLASSFY_LIST_DB_NAME.getPath(gameId);
    }

    /**
     * 清空攻略缓存
     */
    final void clearRaiderCache()
    {
        Db4oStore store = new Db4oStore(getDbPath());
        store.deleteDatabase();
    }

    /**
     * Handles the game detail reply, from cache or network. The reply is merged into gameModel,
     * every header source is rebuilt and the views are refreshed. If the task's isTaskRun flag is
     * false, either an auto-refresh task is posted or the first guide page is requested, so the
     * guide list loads after the header. Any exception sets status 1.
     */
    @Override
    public void resultCallBack(TaskModel taskModel)
    {
        try
        {
            boolean isAutoRefresh = taskModel.isTaskRun();
            // The fragment must still be attached to an activity that is not finishing; replies
            // arriving after that are dropped.
            if (isAdded() && !this.isDetached() && getActivity() != null && !getActivity().isFinishing())
            {
                TaskTypeEnum typeEnum = taskModel.getReturnInfo().getTaskType();
                if (taskModel.getReturnModel() != null)
                {
                    SingleGameModel model = (SingleGameModel) taskModel.getReturnModel();
                    if (gameModel == null)
                    {
                        gameModel = new SingleGameModel();
                    }
                    // The reply is applied to the existing model through objectUpdate rather than
                    // assigned, so gameModel keeps the same object across replies.
                    gameModel.objectUpdate(model);

                    // When search is restricted the hint is a fixed string; otherwise it names the
                    // game's title.
                    if (QaManager.getInstance().isSearchRestricted())
                    {
                        searchHint.setText(getActivity().getResources().getString(R.string.string_default_search));
                    }
                    else
                    {
                        searchText = "搜索" + gameModel.getAbstitle() + "攻略、问答";
                        searchHint.setText(searchText);
                    }

                    final ArrayList<SingleGameRecommendModel> newList = gameModel.getRecommendList();
                    // Only network replies update the last-refresh time shown by the pull header;
                    // cache replies leave it.
                    if (TaskTypeEnum.getNet == typeEnum)
                    {
                        pullEventListener.updateLastRefreshTime();
                    }
                    // The list is cleared and refilled rather than replaced, so BigImgAdapter
                    // keeps reading the same list. When there are no recommendations, one sham row
                    // is added.
                    recommendList.clear();
                    if (newList != null && newList.size() > 0)
                    {
                        ArrayList<SingleGameRecommendModel> recommendModels = newList;
                        recommendList.addAll(recommendModels);
                    }
                    else
                    {
                        List<SingleGameRecommendModel> recommendList = placeholderRecommend();
                        this.recommendList.addAll(recommendList);
                    }

                    if (gameModel.getShortcutList() != null)
                    {
                        ArrayList<ShortcutPair> pairs = pairShortcuts(gameModel.getShortcutList());
                        shortcutAdapter.setPairs(pairs);
                    }

                    if (gameModel.getRaidersClassList() != null)
                    {
                        updateClassPages(gameModel.getRaidersClassList());
                        ArrayList<String> stringList = new ArrayList<String>();
                        for (RaiderClassifyModel raiderClassifyModel : gameModel.getRaidersClassList())
                        {
                            stringList.add(raiderClassifyModel.getAbstitle());
                        }
                    }

                    if (gameModel.getVideoList() != null)
                    {
                        ArrayList<VideoPair> pairs = pairVideos(gameModel.getVideoList());
                        videoAdapter.setPairs(pairs);
                    }

                    // The carousel adapter copies the activities, while activityList takes the
                    // model's own list. The start item is the count times 200, a multiple of the
                    // count, so getRealPosition maps it to 0.
                    if (gameModel.getActivitiesList() != null)
                    {
                        activityAdapter.setActivities(gameModel.getActivitiesList());
                        activityList.clear();
                        activityList = gameModel.getActivitiesList();
                        activityInterval = gameModel.getActivitiesList().size() * 200;
                    }
                    refreshAllViews();

                    // Returns before setting status 2 and before the follow-up request when the
                    // guide adapter does not exist yet.
                    if (raiderAdapter == null)
                    {
                        return;
                    }
                    raiderAdapter.notifyDataSetChanged();
                    statusView.setStatus(2);
                }
                // The follow-up runs only when the task's isTaskRun flag is false. It either posts
                // GameAutoRefreshTask or requests guide page 1 without auto-refresh.
                if (!isAutoRefresh)
                {
                    if (taskModel.getIsAuToRefresh())
                    {
                        Handler handler = new Handler();
                        // new Handler() binds to the calling thread's looper, so the task runs
                        // later on that thread, not inline.
                        handler.post(new GameAutoRefreshTask(this));
                    }
                    else
                    {
                        requestRaiderList(false);
                    }
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            statusView.setStatus(1);
        }
    }

    /**
     * Splits categories into pages of eight and makes classPages hold one fragment per page. It
     * reuses existing fragments by index, appends new ones or drops extras, then gives each page
     * its slice along with the game model and id. For example, 17 categories give 3 pages: 0-7,
     * 8-15 and 16. An empty or null list clears every page.
     */
    private void updateClassPages(ArrayList<RaiderClassifyModel> models)
    {
        if (models == null || models.size() == 0)
        {
            classPages.clear();
            return;
        }

        // Rounds up: 17/8 is 2.125, so pageI goes from 2 to 3, while 16/8 stays 2.
        float pageF = (float) models.size() / 8;
        int pageI = models.size() / 8;
        if (pageF - pageI > 0)
        {
            pageI ++;
        }

        int length = classPages.size();

        // Growing: the first length fragments are reused and new ones are appended until there is
        // one per page.
        if (pageI > length)
        {
            for (int i = 0; i < pageI; i++)
            {
                GameRaiderClassFragment gameRaiderClassFragment = null;
                if (i < length)
                {
                    gameRaiderClassFragment = classPages.get(i);
                }
                else
                {
                    gameRaiderClassFragment = new GameRaiderClassFragment();
                    classPages.add(gameRaiderClassFragment);
                }

                if (i < pageI - 1)
                {
                    // Full pages take exactly eight items and the last page takes the rest.
                    // subList returns views of models, not copies.
                    gameRaiderClassFragment.setData(models.subList(i * 8, i * 8 + 8), gameModel, gameId);
                }
                else if (i == pageI - 1)
                {
                    gameRaiderClassFragment.setData(models.subList(i * 8, models.size()), gameModel, gameId);
                }
            }
        }
        else if (pageI == length)
        {
            for (int i = 0; i < pageI; i++)
            {
                GameRaiderClassFragment gameRaiderClassFragment = classPages.get(i);
                if (i < pageI - 1)
                {
                    gameRaiderClassFragment.setData(models.subList(i * 8, i * 8 + 8), gameModel, gameId);
                }
                else if (i == pageI - 1)
                {
                    gameRaiderClassFragment.setData(models.subList(i * 8, models.size()), gameModel, gameId);
                }
            }
        }
        else if (pageI < length)
        {
            // Shrinking: the surplus fragments past pageI are removed before the remaining ones
            // are given new slices.
            classPages.removeAll(classPages.subList(pageI, length));
            for (int i = 0; i < pageI; i++)
            {
                GameRaiderClassFragment gameRaiderClassFragment = classPages.get(i);
                if (i < pageI - 1)
                {
                    gameRaiderClassFragment.setData(models.subList(i * 8, i * 8 + 8), gameModel, gameId);
                }
                else if (i == pageI - 1)
                {
                    gameRaiderClassFragment.setData(models.subList(i * 8, models.size()), gameModel, gameId);
                }
            }
        }
    }

    /**
     * Returns a single sham model, which BigImgAdapter draws as the line view only.
     */
    private List<SingleGameRecommendModel> placeholderRecommend()
    {
        List<SingleGameRecommendModel> recommendModels = new ArrayList<SingleGameRecommendModel>();

        SingleGameRecommendModel sham = new SingleGameRecommendModel();
        sham.setIsSham(true);
        recommendModels.add(sham);

        return recommendModels;
    }

    /**
     * Groups shortcuts two per row, in order. An even index fills first, and an odd index fills
     * second and closes the row; a trailing even index closes its row alone. For example, 3 items
     * give (0,1),(2,null); 4 give (0,1),(2,3); none give no rows.
     */
    private ArrayList<ShortcutPair> pairShortcuts(ArrayList<SingleGameShortcutItemModel> models)
    {
        ArrayList<ShortcutPair> pairs = new ArrayList<ShortcutPair>();

        ShortcutPair shortcutPair = new ShortcutPair();
        for (int i = 0; i < models.size(); i++)
        {
            if (i % 2 == 0)
            {
                if (shortcutPair.getFirst() == null)
                {
                    shortcutPair.setFirst(models.get(i));
                }
                else
                {
                    shortcutPair = new ShortcutPair();
                }
                if (i == models.size() - 1)
                {
                    pairs.add(shortcutPair);
                }
            }
            else
            {
                if (shortcutPair.getSecond() == null)
                {
                    shortcutPair.setSecond(models.get(i));
                    pairs.add(shortcutPair);
                    shortcutPair = new ShortcutPair();
                }
            }
        }

        return pairs;
    }

	/**
	 * Same two-per-row pairing as pairShortcuts, for videos. For example, 5 videos give rows
	 * (0,1),(2,3),(4,null).
	 */
	private ArrayList<VideoPair> pairVideos(ArrayList<RaiderVideoModel> models) {
        ArrayList<VideoPair> pairs = new ArrayList<VideoPair>();

        VideoPair pair = new VideoPair();
		for (int i = 0; i < models.size(); i++) {
            if (i % 2 == 0) {
                if (pair.getFirst() == null) {
                    pair.setFirst(models.get(i));
                } else {
                    pair = new VideoPair();
                }
                if (i == models.size() - 1) {
                    pairs.add(pair);
                    }
            } else {
                if (pair.getSecond() == null) {
                    pair.setSecond(models.get(i));
                    pairs.add(pair);
                    pair = new VideoPair();
                }
            }
        }

        return pairs;
    }

    /**
     * Reads at most one cached detail record from the game store, selected by the game id
     * predicate and ordered by GameCacheOrder.
     */
    public List<SingleGameModel> loadCachedGames()
    {
        Db4oStore store = new Db4oStore(getSingleGameDbPath()).open();
		List<SingleGameModel> singleGameList = store.query(1, 1,
				new SingleGameGameIdPredicate(this), new GameCacheOrder(this));
        store.close();
        return singleGameList;
    }

    /**
     * Saves the detail model into the game store, matched by its own game id through the
     * predicate.
     */
    void cacheGame(SingleGameModel singleGameModel)
    {
        Db4oStore store = new Db4oStore(getSingleGameDbPath()).open();
        final String id = singleGameModel.getGameId();
		store.save(singleGameModel, new SingleGameIdPredicate(this, id),
                SingleGameModel.class.getName());
        store.close();
    }

    /**
     * Deletes the cached detail only when a model with a non-empty game id is loaded; otherwise
     * the store is never opened.
     */
    final void clearGameCache()
    {
        if (gameModel != null && !TextUtils.isEmpty(gameModel.getGameId()))
        {
            Db4oStore store = new Db4oStore(getSingleGameDbPath()).open();
			store.delete(new SingleGameModelIdPredicate(this),
                    SingleGameModel.class.getName());
            store.close();
        }
    }

    /**
     * One listener for the retry button, gift icon, search bar and more-videos link, told apart by
     * view id.
     */
    @Override
    public void onClick(View v)
    {
        int resId = v.getId();

        // Retry sets status 0 and requests the detail again, passing true as isAutoRefresh.
        if (resId == R.id.custom_load_fail_button)
        {
            statusView.setStatus(0);
            requestGameDetail(true);
        }
        else if (resId == R.id.iv_gift)
        {
            Intent intent = new Intent(getActivity(), GiftListActivity.class);
            startActivity(intent);
			// Opening the gift list hides the badge at once. The stored total was already updated
			// when it was fetched, so the badge stays hidden until the total grows again.
			newGiftView.setVisibility(View.GONE);
        }
        else if (resId == R.id.search_input_bar)
        {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("from", 2);
            intent.putExtra("search_type", 1);
            // The game title and id are added only once the detail has loaded; before that, search
            // opens without them.
            if (gameModel != null)
            {
                intent.putExtra("search_game_related_game", gameModel.getAbstitle());
                intent.putExtra("search_game_related_game_id", gameModel.getGameId());
            }
            startActivity(intent);
            StatisticsAgent.onEvent(getActivity(), StatConstants.SINGLE_GAME_MAIN, StatConstants.SEARCH_BAR_CLICK, null);
        }
        else if (resId == R.id.more_video)
        {
            openVideoList();
        }
    }

    /**
     * Adds one to the count of the first type 5 recommendation whose absId matches, ignoring case,
     * then redraws both lists. A match with a negative count is left unchanged and the loop goes
     * on.
     */
    @Override
    public void onRaiderRead(String gameId, String raiderId)
    {
		String caller = null;
        LogUtils.d("RC", "onRaiderRead[" + caller + "]:gameId=" + gameId + ", raiderId=" + raiderId);
        boolean needRefresh = false;
        for (SingleGameRecommendModel model : recommendList)
        {
            if (5 != model.getType())
            {
                continue;
            }
            else if (model.getAbsId().equalsIgnoreCase(raiderId))
            {
                int viewNum = model.getCount();
                if (viewNum >= 0)
                {
                    model.setCount(viewNum+1);
                    needRefresh = true;
                    break;
                }
            }
        }
        if (needRefresh)
        {
            LogUtils.d("RC", "notifyDataSetChanged[" + caller + "]:gameId=" + gameId + ", raiderId=" + raiderId);
            recommendAdapter.notifyDataSetChanged();
            raiderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the count of the first type 3 or 4 recommendation with a matching id to the given
     * value, then redraws both lists. Without a match nothing is redrawn.
     */
    @Override
    public void onQuestionFollowChange(String gameId, String questionId, int viewNum)
    {
		String caller = null;
        LogUtils.d("RC", "onQuestionFollowChange[" + caller + "]:gameId=" + gameId + ", questionId=" + questionId + ", value=" + viewNum);
        boolean needRefresh = false;
        for (SingleGameRecommendModel model : recommendList)
        {
            if (3 != model.getType() && 4 != model.getType())
            {
                continue;
            }
            else if (model.getAbsId().equalsIgnoreCase(questionId))
            {
                model.setCount(viewNum);
                needRefresh = true;
                break;
            }
        }
        if (needRefresh)
        {
            LogUtils.d("RC", "notifyDataSetChanged[" + caller + "]:gameId=" + gameId + ", questionId=" + questionId + ", value=" + viewNum);
            recommendAdapter.notifyDataSetChanged();
            raiderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the video list activity with no extras.
     */
    private void openVideoList()
    {
        Intent intent = new Intent();
        intent.setClass(getActivity(), RaiderVideoListActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * 显示搜索引导遮罩视图
     */
    private void showSearchGuide(View searchBar)
    {
        if (searchGuide == null)
        {
            searchGuide = new GuideDialogFragment();
        }
        searchGuide.setAnchorView(searchBar);
        if (getActivity() != null && !getActivity().isFinishing())
        {
			searchGuide.showDelayed(getFragmentManager(), this, "mainPageSearch", getActivity());
        }
    }

    /**
     * Only a result whose text is 200 and that carries a model updates the badge. Other replies,
     * and replies after the fragment has left its activity, are ignored.
     */
    private class GiftCountCallback implements ResultCallback
    {
        @Override
        public void resultCallBack(TaskModel taskModel)
        {
            if (!isDetached() && getActivity() != null && !getActivity().isFinishing())
            {
                GiftCountModel model = null;
                boolean dataValid = false;
                if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult()))
                {
                    model = (GiftCountModel) taskModel.getReturnModel();
                    dataValid = (model != null);
                }

                if (dataValid)
                {
                    updateGiftBadge(model.getTotal());
                }
            }
        }
    }

    /**
     * Handles each guide page reply. A non-empty page 1 replaces classifyList, later pages append,
     * and paging state is recomputed from the list size. With no rows at all and the task's
     * isTaskRun flag false, the status becomes 3 for a 200 result or 1 otherwise. The refresh
     * indicator is stopped in finally on every path.
     */
    class RaiderListCallback implements ResultCallback
    {
        @Override
        public void resultCallBack(TaskModel taskModel)
        {
            try
            {
                boolean isAutoRefresh = taskModel.isTaskRun();
                if (isAdded() && !isDetached() && getActivity() != null && !getActivity().isFinishing())
                {
                    if (taskModel.getReturnModel() != null)
                    {
                        ArrayList<RaiderClassifyContentModel> tempList = (ArrayList<RaiderClassifyContentModel>) taskModel
                                .getReturnModel();
                        if (tempList != null && tempList.size() > 0)
                        {
                            // Only page 1 replaces; an empty reply leaves the old rows in place,
                            // even for page 1.
                            if (taskModel.getPage() == 1)
                            {
                                classifyList.clear();
                            }
                            classifyList.addAll(tempList);
                            raiderAdapter.notifyDataSetChanged();
                            statusView.setStatus(2);

                            pullEventListener.updateLastRefreshTime();
                        }
                    }

                    if (SingleGameFragment.this.classifyList != null && SingleGameFragment.this.classifyList.size() > 0)
                    {
                        maxId = SingleGameFragment.this.classifyList.get(SingleGameFragment.this.classifyList.size() - 1)
                                .getAbsId();

                        // The footer is hidden when there are fewer than pageSize*page rows, using
                        // page from the request before it is advanced. With a page size of 10,
                        // page 1 returning 10 rows keeps the footer and moves to page 2; page 2
                        // returning 4 more gives 14 < 20 and hides it.
                        if (SingleGameFragment.this.classifyList.size() < pageSize * page)
                        {
                            pullList.setHideFooterView(true);
                        }
                        else
                        {
                            pullList.setHideFooterView(false);
                        }

                        // The next page is derived from the row count: 14 rows with a page size of
                        // 10 gives 2, so after a partial page the same page number is requested
                        // next.
                        page = SingleGameFragment.this.classifyList.size() / pageSize + 1;
						statusView.setStatus(2);
                    }
                    if (!isAutoRefresh)
                    {
                        if (taskModel.getIsAuToRefresh())
                        {
                            // Posted to the main looper so the auto-refresh task runs on the UI
                            // thread.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new RaiderAutoRefreshTask(SingleGameFragment.this));
                        }
                        else
                        {
                            if (classifyList.size() <= 0)
                            {
                                if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult()))
                                {
                                    statusView.setStatus(3);
                                }
                                else
                                {
                                    statusView.setStatus(1);
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {

            }
            finally
            {
                // Stops the pull indicator even when an exception was caught and ignored above.
                pullList.onRefreshComplete();
            }
        }
    }

}
