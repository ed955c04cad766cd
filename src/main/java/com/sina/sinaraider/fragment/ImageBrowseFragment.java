/*
 * Full-screen image browser that pages through image urls passed in a serialized
 * ImagesBrowseModel, with each image's title and content text under a title bar that has return
 * and download buttons. readIntentData fills the url, title and content lists in onCreate, and
 * onCreateView builds one page per url and opens at the model's current index.
 * ImagePageChangeListener keeps currentPos in step and refreshes the texts when scrolling stops.
 * ImageTapListener toggles the title and bottom bars through animations, and
 * BitmapDownloadCallback saves the current image.
 */
package com.sina.sinaraider.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.ViewUtils;
import com.sina.sinaraider.custom.photodraweeview.PhotoDraweeView;
import com.sina.sinaraider.custom.view.HackyViewPager;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public final class ImageBrowseFragment extends BaseFragment implements
		View.OnClickListener, Animation.AnimationListener {

	/**
	 * Adapter over the prebuilt page views; a page's image is loaded when the page is
	 * instantiated, using the url at the same index in imageUrls.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		private List<View> pages = new ArrayList<View>();

		/**
		 * initViews passes one page per url, which keeps adapter positions aligned with imageUrls.
		 */
		public void setPages(List<View> pages) {
			this.pages = pages;
		}

		/**
		 * Lets ImageTapListener reach the fragment through the adapter.
		 */
		ImageBrowseFragment getFragment() {
			return ImageBrowseFragment.this;
		}

		/**
		 * instantiateItem always returns the page view itself, so the instanceof check passes for
		 * the pager's own objects.
		 */
		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			if (object instanceof View)
				view.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return -2;// POSITION_NONE
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Each instantiation re-adds the page view, attaches a new tap listener and sets the
			// image URI again.
			view.addView(pages.get(position), 0);
			PhotoDraweeView imageView = (PhotoDraweeView) pages.get(position)
					.findViewById(R.id.images_detail_item_image);
			String imageUrl = imageUrls.get(position);
			imageView.setOnViewTapListener(new ImageTapListener(this));
			imageView.setImageURI(Uri.parse(imageUrl));
			return pages.get(position);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * 返回按钮
	 */
	private View returnButton;

	/**
	 * 下载按钮
	 */
	private View downloadButton;

	/**
	 * 滑动页面容器
	 */
	private HackyViewPager viewPager;

	/**
	 * 当前位置
	 */
	int currentPos = 0;

	/**
	 * 图片链接地址
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();

	/**
	 * 标题
	 */
	private ArrayList<String> titles = new ArrayList<String>();

	/**
	 * 内容
	 */
	private ArrayList<String> contents = new ArrayList<String>();

	/**
	 * 页面容器
	 */
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * 图片浏览model
	 */
	private ImagesBrowseModel browseModel;

	private int unusedPosition = 0;

	/**
	 * 各位置内容区域
	 */
	private TextView contentView, countView, totalView, titleView;
	private View bottomLayout;

	/**
	 * Created in readIntentData with the application context; BitmapDownloadCallback and
	 * ImagePageChangeListener use it for their messages.
	 */
	MessageToast toaster;

	/** Animations */
	private Animation inAnimation, outAnimation;

	private View titleLayout;

	private String relatedImageId;

	private String relatedSetId;

	private ImagePagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntentData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are built only when needCreateView() allows; the counter and texts are filled
		// right after, so the first page shows its title and content.
		if (needCreateView()) {
			rootView = inflater.inflate(R.layout.image_browse_fragment,
					container, false);
			initViews(rootView);
			updateCounter();
			updateTexts();

		}

		return rootView;
	}

	private void initTitleBar(View view) {
		titleLayout = view.findViewById(R.id.image_title_layout);
		ViewUtils.setBackgroundColor(titleLayout, getActivity().getResources().getColor(
				R.color.color_000000));
		ViewUtils.setTitleColor(titleLayout, getActivity().getResources().getColor(
				R.color.white));
		ViewUtils.setReturnIcon(titleLayout, R.drawable.back_meun);
		ViewUtils.addRightLayout(getActivity(), titleLayout,
				R.layout.image_browser_title_right);
		returnButton = view.findViewById(R.id.title_turn_return);
		returnButton.setOnClickListener(this);
		downloadButton = view.findViewById(R.id.title_btn_download);
		downloadButton.setOnClickListener(this);
	}

	/**
	 * Builds one page per url with its image set to FIT_CENTER; the urls themselves are not read
	 * here, because images are assigned in instantiateItem.
	 */
	private List<View> createPageViews(List<String> imageUrls,
			int unusedPosition) {
		ArrayList<View> pageList = new ArrayList<View>();
		for (@SuppressWarnings("unused")
		String imageUrl : imageUrls) {
			View imageViewItem = LayoutInflater.from(getActivity()).inflate(
					R.layout.image_browse_paper_item, null, false);
			PhotoDraweeView itemImage = (PhotoDraweeView) imageViewItem
					.findViewById(R.id.images_detail_item_image);
			itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			pageList.add(imageViewItem);
		}
		return pageList;
	}

	private void readIntentData() {
		// Data comes from the hosting activity's intent extras, not from fragment arguments, so
		// the extras bundle must be present.
		Bundle bundle = getActivity().getIntent().getExtras();

		browseModel = (ImagesBrowseModel) bundle
				.getSerializable("image_browse_object");
		if (browseModel != null) {
			currentPos = browseModel.getCurPos();
			imageUrls.clear();
			// A missing list leaves the matching list empty, so a model without urls gives no
			// pages.
			if (browseModel.getImageUrlArray() != null) {
				imageUrls.addAll(browseModel.getImageUrlArray());
			}
			contents.clear();
			if (browseModel.getContentList() != null) {
				contents.addAll(browseModel.getContentList());
			}
			titles.clear();
			if (browseModel.getTitleList() != null) {
				titles.addAll(browseModel.getTitleList());
			}
		}
		relatedImageId = bundle.getString("comment_reletive_imageid");
		relatedSetId = bundle.getString("comment_reletive_setid");

		// Animation out and in chromes
		if (inAnimation == null) {
			inAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.images_detail_screen_in);
			inAnimation.setAnimationListener(this);
		}
		if (outAnimation == null) {
			outAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.images_detail_screen_out);
			outAnimation.setAnimationListener(this);
		}
		toaster = new MessageToast(getActivity().getApplicationContext());
	}

	private void initViews(View rootView) {
		initTitleBar(rootView);
		viewPager = (HackyViewPager) rootView
				.findViewById(R.id.images_detail_pager);
		pagerAdapter = new ImagePagerAdapter();
		pageViews = createPageViews(imageUrls, 1);
		pagerAdapter.setPages(pageViews);
		viewPager.setAdapter(pagerAdapter);
		// Jumps to the starting image without a slide animation; ViewPager clamps an index that is
		// out of range.
		viewPager.setCurrentItem(currentPos, false);
		bottomLayout = rootView.findViewById(R.id.images_detail_down_layout);
		countView = (TextView) rootView.findViewById(R.id.images_detail_count);

		// 隐藏图片数量
		countView.setVisibility(View.GONE);
		totalView = (TextView) rootView.findViewById(R.id.images_detail_totail);

		// The listener updates currentPos and, when scrolling stops, refreshes the counter and
		// texts.
		viewPager.addOnPageChangeListener(new ImagePageChangeListener(this));
		totalView = (TextView) rootView.findViewById(R.id.images_detail_totail);

		titleView = (TextView) rootView.findViewById(R.id.images_detail_title);
		titleView.setText("");
		contentView = (TextView) rootView
				.findViewById(R.id.images_detail_content);

		// Lets long content scroll inside its TextView.
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

		DensityUtils.applyInsets(downloadButton, DensityUtils.dip2px(getActivity(), 15.0F),
				DensityUtils.dip2px(getActivity(), 15.0F),
				DensityUtils.dip2px(getActivity(), 15.0F),
				DensityUtils.dip2px(getActivity(), 15.0F));
	}

	/**
	 * 切换标题底栏的显隐
	 */
	private void toggleChrome() {
		// Called only from onAnimationEnd, so the bars change visibility after the animation
		// finishes; both bars follow the title bar's state.
		if (titleLayout.getVisibility() == View.VISIBLE) {
			titleLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	final void animateChrome() {
		// The title bar's visibility sets the direction for both bars: when it is visible the out
		// animation plays, otherwise the in animation plays.
		if (titleLayout.getVisibility() == View.VISIBLE) {
			titleLayout.startAnimation(outAnimation);
			bottomLayout.startAnimation(outAnimation);

		} else {
			// chrome is invisible

			titleLayout.startAnimation(inAnimation);
			bottomLayout.startAnimation(inAnimation);
		}

	}

	/**
	 * 更新位置信息
	 */
	final void updateCounter() {
		// The total is the page count, so 5 pages formats images_detail_count with 5; the position
		// is shown one-based, so currentPos 0 shows "1".
		String countstring = String.format(
				getActivity().getResources().getString(
						R.string.images_detail_count), pageViews.size());
		totalView.setText(countstring);
		countView.setText(String.valueOf(currentPos + 1));
		countView.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新标题内容
	 */
	final void updateTexts() {

		// Titles and contents may be shorter than the url list; with 5 images and 3 contents,
		// position 4 hides the content view instead of indexing past the end.
		if (currentPos >= 0 && currentPos < contents.size() ) {
			String content = contents.get(currentPos);
			contentView.setText(content);
			contentView.setVisibility(View.VISIBLE);
		} else
			contentView.setVisibility(View.GONE);
		if (currentPos >= 0 && currentPos < titles.size()) {
			String title = titles.get(currentPos);
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		} else
			titleView.setVisibility(View.GONE);
	}

	/**
	 * 下载图片，存入本地sd卡
	 */
	private void downloadCurrentImage() {
		ViewPager viewPager = this.viewPager;
		// Bounds the pager index by the url list; with an empty list the bound is -1 and nothing
		// is fetched.
		if (viewPager.getCurrentItem() <= imageUrls.size() - 1) {
			String imageUrl = imageUrls.get(viewPager.getCurrentItem());
			// The bitmap is fetched asynchronously; BitmapDownloadCallback saves it and shows the
			// result toast.
			FrescoManager.getInstance().asyncFetchBitmapByUrl(imageUrl,
					new BitmapDownloadCallback(this, imageUrl));

		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Return finishes the activity and replaces its exit transition with the
		// images_detail_newsdetail animations.
		if (id == R.id.title_turn_return) {
			this.getActivity().finish();
			getActivity().overridePendingTransition(
					R.anim.images_detail_newsdetail_in,
					R.anim.images_detail_newsdetail_out);

		} else if (id == R.id.title_btn_download) {
			downloadCurrentImage();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs after both the in and the out animation, so every tap-triggered animation ends by
		// flipping the bars.
		toggleChrome();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
