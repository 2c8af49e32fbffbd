/*
 * Puts an IndicatorTabStrip inside a horizontal scroll view so tabs wider than the screen can
 * scroll. The public setters pass straight through to the strip. The strip scrolls this view by
 * calling indicatorListener, whose scroll calls become smooth scrolls. Its page callbacks do
 * nothing.
 */
package com.obrilor.remotecontrol.widget.viewpagerIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewPagerIndicator extends HorizontalScrollView {

	private IndicatorTabStrip tabStrip;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		tabStrip = new IndicatorTabStrip(context, attrs);
		tabStrip.setOnPageChangeListener(indicatorListener);
		// WRAP_CONTENT width lets the strip grow past the view's width, which is what gives the
		// scroll view something to scroll.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		addView(tabStrip, lp);
	}

	public void setColors (int normalcolor, int selectedColor) {
		if (tabStrip != null) {
			tabStrip.setTabColors(normalcolor, selectedColor);
		}
	}

	public void setViewPager (ViewPager viewPager, int initPosition) {
		if (tabStrip != null) {
			tabStrip.setupWithViewPager(viewPager, initPosition);
		}
	}

	public int getTabVisibleCount() {
		if (tabStrip != null) {
			return tabStrip.getVisibleTabCount();
		}
		return 0;
	}

	public void setTabItemTitles(List<String> datas) {
		if (tabStrip != null) {
			tabStrip.setTabItemTitles(datas);
		}
	}

	public void setTitleSize(int size) {
		if (tabStrip != null) {
			tabStrip.setTitleSize(size);
		}
	}

	/**
	 * Field initialisers run after super() returns and before the constructor body, so this is
	 * already set when init passes it to the strip.
	 */
	private IndicatorTabStrip.IndicatorPageListener indicatorListener = new IndicatorTabStrip.IndicatorPageListener() {

		@Override
		public void scrollTo(int x, int y) {
			smoothScrollTo(x, y);
		}

		@Override
		public void scrollBy(int x, int y) {
			smoothScrollBy(x, y);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
}
