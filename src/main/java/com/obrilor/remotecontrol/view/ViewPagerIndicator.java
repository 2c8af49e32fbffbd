package com.obrilor.remotecontrol.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import java.util.List;

public class ViewPagerIndicator extends HorizontalScrollView {
    private TabStripLayout mTabStrip;
    /**
     * The field initializer runs before the constructor body, so this listener already exists when
     * initTabStrip registers it.
     */
    private TabStripLayout.OnTabPageChangeListener mPageListener = new TabPageChangeListener(this);

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabStrip(context, attrs);
    }

    /**
     * A HorizontalScrollView may hold only one child, which is the tab strip. WRAP_CONTENT width
     * lets the strip grow wider than this view so it can scroll.
     */
    private void initTabStrip(Context context, AttributeSet attrs) {
        mTabStrip = new TabStripLayout(context, attrs);
        mTabStrip.setOnPageChangeListener(mPageListener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mTabStrip, params);
    }


    public void setupWithViewPager(ViewPager viewPager, int defaultFirstPage) {
        if (mTabStrip != null) {
            mTabStrip.setupWithViewPager(viewPager, defaultFirstPage);
        }
    }

    public void onPageScrolledTo(int position, int positionOffsetPixels) {
        if (mTabStrip != null) {
            mTabStrip.onPageScrolledTo(position, positionOffsetPixels);
        }
    }

    /**
     * This returns 0 when there is no tab strip.
     */
    public int getTabVisibleCount() {
        return mTabStrip != null ? mTabStrip.getVisibleTabCount() : 0;
    }

    public void setTabItemTitles(List<String> titles) {
        if (mTabStrip != null) {
            mTabStrip.setTabItemTitles(titles);
        }
    }

    public void setTitleSize(int size) {
        if (mTabStrip != null) {
            mTabStrip.setTitleSize(size);
        }
    }
}
