/*
 * Draws a row of text tabs for a ViewPager and a thin bar beneath the selected tab in the selected
 * colour. setTabItemTitles builds one TextView per title and keeps them in tabViews by position.
 * setupWithViewPager then links the pager. Its scroll callbacks move and resize the bar through
 * updateIndicator, and its selection callbacks recolour the tabs and ask the listener to scroll
 * the chosen tab to the screen centre. The bar's geometry is kept in offsetX, indicatorWidth and
 * indicatorHeight and turned into indicatorPath, which dispatchDraw paints before the children.
 */
package com.obrilor.remotecontrol.widget.viewpagerIndicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.util.ImageUtils;

import java.util.List;

public class IndicatorTabStrip extends LinearLayout {

	public static final int DEFAULT_VISIBLE_COUNT = 5;
	private Paint indicatorPaint;
	private Path indicatorPath;
	private float tabScale = 0.9f;
	/**
	 * Left edge of the current tab, set during page scrolls; the bar is drawn at indicatorStartX +
	 * offsetX.
	 */
	private float offsetX = .0f;
	private int indicatorWidth;
	private int indicatorHeight;
	private int indicatorStartX;

	private int visibleTabCount = DEFAULT_VISIBLE_COUNT;

	private int tabPaddingStart;
	private int tabPaddingEnd;
	private int tabPaddingTop;
	private int tabPaddingBottom;
	private int tabPadding;
	private int normalTextColor = getResources().getColor(R.color.common_color_text);
	private int selectedTextColor = getResources().getColor(R.color.orange);
	private int titleTextSize = 15;

	public ViewPager viewPager;

	private IndicatorPageListener pageListener;
	private List<String> titles;
	private int currentPosition;
	/**
	 * Tabs keyed by position, so a tab's bounds can be looked up for a pager position.
	 */
	private SparseArray<View> tabViews = new SparseArray<View>();

	public IndicatorTabStrip(Context context) {
		this(context, null);
	}

	public IndicatorTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
		visibleTabCount = a.getInt(R.styleable.ViewPagerIndicator_tab_count, DEFAULT_VISIBLE_COUNT);
		tabPaddingStart = a.getDimensionPixelSize(R.styleable.ViewPagerIndicator_tab_padding_left, 0);
		tabPaddingEnd = a.getDimensionPixelSize(R.styleable.ViewPagerIndicator_tab_padding_right, 0);
		tabPaddingTop = a.getDimensionPixelSize(R.styleable.ViewPagerIndicator_tab_padding_top, 0);
		tabPaddingBottom = a.getDimensionPixelSize(R.styleable.ViewPagerIndicator_tab_padding_bottom, 0);
		a.recycle();

		// Only negative counts fall back to the default; zero is kept.
		if (visibleTabCount < 0) {
			visibleTabCount = DEFAULT_VISIBLE_COUNT;
		}

		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStyle(Paint.Style.FILL);
		indicatorPaint.setColor(selectedTextColor);
		PathEffect pathEffect = new CornerPathEffect(3);
		indicatorPaint.setPathEffect(pathEffect);

		// Both side paddings collapse into one value used on both sides of every tab, with 5dp as
		// the fallback when neither is positive.
		int maxPadding = Math.max(tabPaddingStart, tabPaddingEnd);
		if (maxPadding > 0) {
			tabPadding = maxPadding;
		} else {
			tabPadding = getResources().getDimensionPixelSize(R.dimen.dim_5dp);
		}
		// The bar starts one padding in from the tab's left edge, so with width tab width minus
		// two paddings it spans only the text area.
		indicatorStartX = tabPadding;

		setOrientation(HORIZONTAL);
	}

	private TextView createTabView(String text, int position) {
		final TextView textView = new TextView(getContext());
		// MATCH_PARENT in a horizontal LinearLayout is not divided evenly, so each tab's width
		// comes from its text and padding.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(normalTextColor);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
		textView.setLayoutParams(lp);
		// The tag is the tab's index in the list.
		textView.setTag(position);
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		return textView;
	}

	private int getScreenWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels; // 屏幕宽度（像素，如：480px）
	}

	/**
	 * Only sets the selected colour, so callers reset the other tabs first.
	 */
	protected void highlightTab(int position) {
		View target = getChildAt(position);
		if (target instanceof TextView) {
			((TextView) target).setTextColor(selectedTextColor);
		}
	}

	private View getTabView(int position) {
		return tabViews.get(position);
	}

	/**
	 * These lookups return 0 for a position with no tab, which keeps index overruns at the last
	 * page from throwing.
	 */
	private int getTabLeft(int position) {
		View tabView = tabViews.get(position);
		if (tabView != null) {
			return tabView.getLeft();
		}
		return 0;
	}

	private int getTabRight(int position) {
		View tabView = tabViews.get(position);
		if (tabView != null) {
			return tabView.getRight();
		}
		return 0;
	}

	private int getTabWidth(int position) {
		View tabView = tabViews.get(position);
		if (tabView != null) {
			return tabView.getWidth();
		}
		return 0;
	}

	private void updateIndicatorPath() {
		indicatorPath = new Path();
		indicatorPath.moveTo(0, 0);
		indicatorPath.lineTo(indicatorWidth, 0);
		// The bar is drawn upward from y = 0 (negative y), because dispatchDraw moves the origin
		// to the strip's bottom edge.
		indicatorPath.lineTo(indicatorWidth, -indicatorHeight);
		indicatorPath.lineTo(0, -indicatorHeight);
		indicatorPath.close();
	}

	// Scrolls the strip so that the given tab ends up centred on the screen
	private void smoothCenterTab(int position) {
		View tab = getTabView(position);
		if (tab != null) {
			int tabWidth = tab.getWidth();
			int[] location = new int[2];
			tab.getLocationOnScreen(location);

			// Distance from the tab's on-screen centre to the screen centre: a 100px tab at screen
			// x 400 on a 720px screen gives 400 + 50 - 360 = 90, so the strip scrolls 90px right.
			int x = location[0] + tabWidth / 2 - getScreenWidth() / 2;
			if (pageListener != null) {
				pageListener.scrollBy(x, 0);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	protected void dispatchDraw(Canvas canvas) {

		if (indicatorPath != null && indicatorPaint != null) {
			canvas.save();

			// Drawing before super.dispatchDraw puts the bar under the tab text.
			canvas.translate(indicatorStartX + offsetX, getHeight());
			canvas.drawPath(indicatorPath, indicatorPaint);

			canvas.restore();

		}
		super.dispatchDraw(canvas);

	}

	private void resetTabColors() {
		int tabCount = getChildCount();
		for (int i = 0; i < tabCount; i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(normalTextColor);
			}
		}
	}

	private void updateIndicator(int position, float positionOffset) {

		// An offset of 0 means the pager has settled, so the settled page becomes currentPosition
		// and the bar snaps to that tab.
		if (positionOffset == 0) {
			currentPosition = position;
			indicatorWidth = getTabWidth(position) - tabPadding * 2;
			offsetX = getTabLeft(currentPosition);
		} else {
			int currentWidth = getTabWidth(currentPosition);
			int currentLeft = getTabLeft(position);

			// A position below currentPosition means a drag back toward an earlier page. The pager
			// then reports that earlier page, with the offset going from 1 down to 0.
			if ((currentPosition - position) > 0) {
				int next = getTabWidth(position);
				int diffW = Math.abs(currentWidth - next);
				if (currentWidth > next) {
					// The width blends the two tab widths by 1 - offset. At offset 1 it equals the
					// current tab's width, at 0 the earlier tab's, less both paddings.
					indicatorWidth = (int) (currentWidth - diffW * (1 - positionOffset) - tabPadding * 2);
				} else {
					indicatorWidth = (int) (currentWidth + diffW * (1 - positionOffset) - tabPadding * 2);
				}
				// At offset 1 this is the earlier tab's left plus its width, which is the current
				// tab's left when the two tabs are adjacent.
				offsetX = currentLeft + next * positionOffset;
			} else {
				// A forward drag blends toward the tab at position + 1.
				int next = getTabWidth(position + 1);
				int diffW = Math.abs(currentWidth - next);
				if (currentWidth > next) {
					// With current 120px, next 80px, offset 0.5 and padding 10: diff 40, so 120 -
					// 20 - 20 = 80px.
					indicatorWidth = (int) (currentWidth - diffW * (positionOffset) - tabPadding * 2);
				} else {
					indicatorWidth = (int) (currentWidth + diffW * (positionOffset) - tabPadding * 2);
				}
				// The left edge moves the same share across the current tab: offset 0.5 on a 120px
				// tab gives left + 60.
				offsetX = currentLeft + currentWidth * positionOffset;
			}
		}

		indicatorHeight = ImageUtils.dipToPx(this.getContext(), 1);
		updateIndicatorPath();
		invalidate();
	}

	public void setOnPageChangeListener(IndicatorPageListener pageChangeListener) {
		this.pageListener = pageChangeListener;
	}

	private void centerTab(int current) {
		smoothCenterTab(current);
	}

	/**
	 * The bar colour changes here. The text of existing tabs changes only on the next page
	 * selection.
	 */
	public void setTabColors(int normalcolor, int selectedColor) {
		this.normalTextColor = normalcolor;
		selectedTextColor = selectedColor;
		if (null != indicatorPaint) {
			indicatorPaint.setColor(selectedTextColor);
		}
	}

	public void setVisibleTabCount(int count) {
		visibleTabCount = count;
	}

	public void setTabItemTitles(List<String> datas) {
		// Null or empty input leaves the existing tabs in place.
		if (null == datas || datas.size() <= 0) {
			return;
		}
		// The visible count is clamped down to the number of titles but never raised.
		if (datas.size() < visibleTabCount) {
			visibleTabCount = datas.size();
		}
		removeAllViews();
		titles = datas;
		int position = 0;
		for (String title : titles) {
			TextView tabView = createTabView(title, position);
			tabView.setPadding(tabPadding, tabPaddingTop, tabPadding, tabPaddingBottom);
			addView(tabView);
			tabViews.put(position, tabView);
			position++;
		}

		// Click listeners use viewPager, so setupWithViewPager must run before a tab is tapped.
		setTabClickListeners();
	}

	private void setTabClickListeners() {
		int tabCount = getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final int index = i;
			View view = getChildAt(i);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index, false);
				}
			});
		}
	}

	/**
	 * Only affects tabs built by a later setTabItemTitles call.
	 */
	public void setTitleSize(int size) {
		titleTextSize = size;
	}

	private void updateIndicatorForTab(int position) {
		int tabWidth = getTabWidth(position);
		// A zero width means the tab is not laid out yet, so nothing is drawn.
		if (tabWidth > 0) {
			indicatorWidth = tabWidth - tabPadding * 2;
			indicatorHeight = ImageUtils.dipToPx(this.getContext(), 1);
			updateIndicatorPath();
			invalidate();
		}
	}

	public void setupWithViewPager(ViewPager viewPager, final int position) {
		this.viewPager = viewPager;
		this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				if (pageListener != null) {
					pageListener.onPageScrollStateChanged(state);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				updateIndicator(position, positionOffset);
				if (pageListener != null) {
					pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(final int position) {
				resetTabColors();
				highlightTab(position);
				if (pageListener != null) {
					pageListener.onPageSelected(position);
				}
				centerTab(position);
			}
		});

		// The pager's own selection callback handles recolouring later, but the initial tab is
		// highlighted here directly.
		this.viewPager.setCurrentItem(position);
		highlightTab(position);
		currentPosition = position;

		// Posting defers the bar until after layout, when tab widths are known.
		post(new Runnable() {
			@Override
			public void run() {
				updateIndicatorForTab(currentPosition);
			}
		});
	}

	public int getVisibleTabCount() {
		return visibleTabCount;
	}

	public interface IndicatorPageListener {
		/**
		 * Callbacks the strip forwards to its host. scrollBy is the one the strip uses to centre a
		 * tab.
		 */
		void scrollTo(int x, int y);

		void scrollBy(int x, int y);

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}
}
