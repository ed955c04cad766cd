/*
 * Shows a swipeable introduction in a ViewPager with an icon page indicator, built from three
 * guide layouts. readArguments builds the pages in onCreate, and setupViews wires them into the
 * pager and indicator in onCreateView, so buildPages must run before setupViews. The guide ends
 * through finishGuide, which is reached from the exit button on the third page or from
 * GuidePageChangeListener when the user swipes past the last page. finishGuide prefers the
 * listener set with setCallback; otherwise it finishes the activity when the "from" argument says
 * "activity".
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.overlay.ApplicationUncaughtHandler;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.ScreenUtils;
import com.sina.sinaraider.custom.viewpagerindicator.IconPageIndicator;
import com.sina.sinaraider.custom.viewpagerindicator.IconPagerAdapter;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;

import java.util.ArrayList;
import java.util.List;

public final class GuideFragment extends BaseFragment implements View.OnClickListener {
	private ViewPager viewPager;
	private IconPageIndicator pageIndicator;

	/**
	 * Lets the host decide what happens when the guide ends; when set, it replaces the
	 * activity-finishing path in finishGuide.
	 */
	public interface OnFinishListener {
		public void onFinish();
	}

	/**
	 * Serves the prebuilt page views directly: each page object is its own view, which is why
	 * isViewFromObject compares by identity.
	 */
	private class GuidePagerAdapter extends PagerAdapter implements IconPagerAdapter {

		private List<View> pages;

		public GuidePagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pages.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return pages != null ? pages.size() : 0;
		}

		/**
		 * Adds the page at child index 0 and returns that same view as the key for this position.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pages.get(arg1), 0);
			return pages.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting POSITION_NONE makes the pager rebuild every page whenever the adapter
			// signals a data change.
			return POSITION_NONE;
		}

		@Override
		public int getIconResId(int index) {
			// buildPages adds one icon per page, so the list is as long as the page list; the
			// modulo still wraps a larger index, for example index 4 with three icons maps to icon
			// 1.
			return indicatorIcons.get(index % indicatorIcons.size());
		}
	}

	class ScalePageTransformer implements ViewPager.PageTransformer {

		float minScale;
		float minAlpha;

		public ScalePageTransformer(float minScale, float minAlpha) {
			this.minScale = minScale;
			this.minAlpha = minAlpha;
		}

		@Override
		public void transformPage(View page, float position) {

		}

	}

	/**
	 * Index of the selected page, written and read by GuidePageChangeListener to detect the last
	 * page.
	 */
	int currentPage;
	/**
	 * Filled by buildPages and shared by reference with the adapter and with
	 * GuidePageChangeListener, which uses its size to find the last page.
	 */
	List<View> pages = new ArrayList<View>();
	/**
	 * The array order is the page order; the guide_3 page carries the exit button.
	 */
	private int[] guideLayouts = new int[] { R.layout.guide_1, R.layout.guide_2, R.layout.guide_3 };
	private List<Integer> indicatorIcons = new ArrayList<Integer>();
	/**
	 * Read from the "from" argument; only the value "activity", in any letter case, lets
	 * finishGuide close the host activity.
	 */
	String from = null;
	private Button exitButton;
	private OnFinishListener callback;
	private GuidePagerAdapter pagerAdapter;

	/**
	 * Returns true when QaManager reports the prologue passed, or when there are no guide layouts.
	 */
	public boolean shouldShowGuide() {
		return QaManager.getInstance().passPrologue()
				|| guideLayouts == null || guideLayouts.length == 0;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This replaces the default handler for every thread in the process, not only for this
		// fragment, each time the fragment is created.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
		readArguments();

	}

	/**
	 * Returns this so the call can be chained onto construction.
	 */
	public GuideFragment setCallback(OnFinishListener callback) {
		this.callback = callback;
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflation and setup happen only when needCreateView() allows; otherwise the existing
		// rootView is returned.
		if (needCreateView()) {
			rootView = inflater.inflate(R.layout.guide_fragment, container, false);
			setupViews(rootView);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	private void readArguments() {
		Bundle arg = getArguments();
		if (arg != null) {
			from = arg.getString("from");
		}

		// Pages are built here, during onCreate, so they exist before setupViews hands them to the
		// adapter.
		buildPages();
	}

	@SuppressWarnings("deprecation")
	private void setupViews(View rootView) {
		viewPager = (ViewPager) rootView.findViewById(R.id.guide_viewpager);
		pagerAdapter = new GuidePagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator = (IconPageIndicator) rootView.findViewById(R.id.guide_indicator);
		// If the screen size lookup throws, the width stays 0 and the narrow-screen branch below
		// is taken.
		int screenWidth = 0;
		try {
			screenWidth = ScreenUtils.getScreenSize(getActivity())[0];
		} catch (Exception e) {
			// keep 0 and treat the screen as small
		}
		
		// When the width is below 700, the indicator gets a 30dp bottom margin; the cast requires
		// the indicator's parent to be a RelativeLayout.
		if (screenWidth < 700) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageIndicator
					.getLayoutParams();
			layoutParams.bottomMargin = DensityUtils.dip2px(getActivity(), 30.0F);
			pageIndicator.setLayoutParams(layoutParams);
		}
		
		// GuidePageChangeListener is registered through the indicator; it records the current page
		// and calls finishGuide when a swipe on the last page moves nothing.
		pageIndicator.setOnPageChangeListener(new GuidePageChangeListener(this));
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setIconStyle(R.attr.focusCricleStyle);
		
		viewPager.setPageTransformer(true, new ScalePageTransformer(0.6f, 0.3f));
	}

	@Override
	public void onClick(View arg0) {

	}

	@SuppressWarnings("deprecation")
	private void buildPages() {
		// Both lists are cleared first so that a repeated call rebuilds instead of appending,
		// which keeps one icon per page.
		indicatorIcons.clear();
		pages.clear();
		for (int i = 0; i < guideLayouts.length; i++) {
			// Each guide layout must have a LinearLayout root whose first two children are
			// ImageViews; the layout is inflated without a parent.
			LinearLayout page = (LinearLayout) LayoutInflater.from(getActivity()).inflate(guideLayouts[i], null,
					false);
			ImageView img1 = (ImageView) page.getChildAt(0);
			ImageView img2 = (ImageView) page.getChildAt(1);
			try {

				ViewGroup.LayoutParams imgLayout = img1.getLayoutParams();
				// The two images are resized from design sizes 255x57 and 270x405 through
				// DensityUtils.designToDeviceSize; if this fails, the error is logged and the page
				// keeps its layout sizes.
				int[] drToDevWH = DensityUtils.designToDeviceSize(getActivity(), 255, 57, 1, 0, 60, 60);
				imgLayout.width = drToDevWH[0];
				imgLayout.height = drToDevWH[1];
				img1.setLayoutParams(imgLayout);

				imgLayout = img2.getLayoutParams();
				drToDevWH = DensityUtils.designToDeviceSize(getActivity(), 270, 405, 1, 0, 50, 50);
				imgLayout.width = drToDevWH[0];
				imgLayout.height = drToDevWH[1];
				img2.setLayoutParams(imgLayout);
			} catch (Exception e) {
				e.printStackTrace();

			}

			pages.add(page);
			indicatorIcons.add(R.drawable.focus_guide_icon);
			// Only the guide_3 page gets the exit button; on narrow screens the button is hidden
			// but still gets its listener.
			if (guideLayouts[i] == R.layout.guide_3) {
				exitButton = (Button) page.findViewById(R.id.guide3_exit_button);
				int screenWidth = 0;
				try {
					screenWidth = ScreenUtils.getScreenSize(getActivity())[0];
				} catch (Exception e) {
					// keep 0 and treat the screen as small
				}
				if (screenWidth < 700) {
					exitButton.setVisibility(View.GONE);
				}
				exitButton.setOnClickListener(new GuideExitClickListener(this));
			}
		}
	}

	final void finishGuide() {
		// The callback takes precedence; with no callback and a "from" value other than
		// "activity", finishing the guide does nothing.
		if (callback != null)
			callback.onFinish();
		else if ("activity".equalsIgnoreCase(from)) {
			getActivity().finish();
		}
	}
}
