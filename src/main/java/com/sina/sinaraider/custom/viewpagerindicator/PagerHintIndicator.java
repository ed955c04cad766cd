/*
 * Draws one image per pager page in a horizontal row and marks the current page. Callers run
 * configure to set the page count, the two layout styles and the image, then populate to build the
 * image views, then selectPage from the pager's page-change listener. The list of created views is
 * the state that populate fills and selectPage reads.
 */
package com.sina.sinaraider.custom.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 功能：
 * 在ViewPager下方显示显示当前pager页面
 * 用法：
 * 使用时在布局中获取该部件，并进行配置和创建位置，
 * 在pager的变更页面监听器中调用选择方法即可。
 * </pre>
 */
public class PagerHintIndicator extends LinearLayout {
	// 触屏滑动提示相关
	private List<View> imageViews = new ArrayList<View>();
	/**
	 * One object is shared by every unselected indicator view, so changing its fields later
	 * changes all of those views together.
	 */
	private LinearLayout.LayoutParams normalParams;
	private LinearLayout.LayoutParams selectedParams;
	private int imageResId;
	private int count;
	/**
	 * Kept from the constructor because populate creates its image views with it.
	 */
	private Context context;

	public PagerHintIndicator(Context context) {
		this(context, null);
	}

	public PagerHintIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {

	}
	/**
	 * 配置页面数目、布局样式及图片
	 *
	 * @param count
	 *            总页面数目
	 * @param selectedParams
	 *            被选择时布局样式
	 * @param normalParams
	 *            未被选择时布局样式
	 * @param imageResId
	 *            导航图片资源
	 */
	public void configure(int count,
			LinearLayout.LayoutParams selectedParams,
			LinearLayout.LayoutParams normalParams, int imageResId) {
		// Only stores the values; nothing is drawn until populate runs.
		this.setCount(count);
		this.setNormalParams(normalParams);
		this.setSelectedParams(selectedParams);
		this.imageResId = imageResId;
	}

	/**
	 * 创建数目及样式正确的导航,并添加至该容器中
	 */
	public void populate() {
		setOrientation(LinearLayout.HORIZONTAL);
		if (imageViews == null) {
			imageViews = new ArrayList<View>();
		}
		imageViews.clear();
		// A count of zero or less adds no indicators, and the view list stays empty, so selectPage
		// then returns at once.
		if (count <= 0) {
			return;
		}
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(context);
			// When no normal style was configured, a wrap-content default is built here and kept,
			// so later selectPage calls reuse the same object.
			if (normalParams == null)
				normalParams = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			iv.setLayoutParams(normalParams);
			iv.setImageResource(imageResId);
			addView(iv);
			imageViews.add(iv);
		}
	}

	/**
	 * 选择被选择的页
	 *
	 * @param position
	 *            当前页
	 */
	public void selectPage(int position) {
		// Returns early if populate has not built any view yet or if the count is not positive.
		if (imageViews == null || imageViews.size() <= 0 || count <= 0) {
			return;
		}
		// Positions outside 0..count-1 are ignored. For example, with a count of 3, a call to
		// selectPage(3) changes nothing.
		if (position < 0 || position > count - 1) {
			return;
		}
		if (normalParams == null)
			normalParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		if (selectedParams == null)
			selectedParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		// Every view is reset so that only one shows as selected. For position 1 of 3, view 1 gets
		// selectedParams and setSelected(true), and views 0 and 2 get normalParams and
		// setSelected(false).
		for (int i = 0; i < imageViews.size(); i++) {
			if (position == i) {
				imageViews.get(i).setLayoutParams(selectedParams);
				imageViews.get(i).setSelected(true);
			} else {
				imageViews.get(i).setLayoutParams(normalParams);
				imageViews.get(i).setSelected(false);
			}
		}
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSelectedParams(LinearLayout.LayoutParams selectedParams) {
		this.selectedParams = selectedParams;
	}

	public void setNormalParams(LinearLayout.LayoutParams normalParams) {
		this.normalParams = normalParams;
	}
}
