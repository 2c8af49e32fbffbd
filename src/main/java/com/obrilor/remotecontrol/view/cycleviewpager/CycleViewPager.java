/*
 * Shows a set of caller-supplied page views in a BaseViewPager, with a row of indicator dots and
 * optional cycle and auto-switch ("wheel") modes. setData copies the views and builds one dot per
 * real page; cycle mode expects an extra padding page at each end, which gets no dot.
 * onPageSelected maps the padding positions to their real twins and moves the orange highlight.
 * Auto-switching goes through handler messages and wheelRunnable. setCycle and setWheel must be
 * called before setData, because setData reads isCycle when it builds the dots and picks the
 * starting page.
 */
package com.obrilor.remotecontrol.view.cycleviewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.HomePageSlide;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CycleViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener {

	BaseViewPager viewPager;

	List<View> views = new ArrayList<View>();

	/**
	 * Delay in ms used by setWheel before wheelRunnable first runs.
	 */
	int switchInterval = 5000;

	/**
	 * In cycle mode this holds the pager position of a real page (1..n), and its dot index is
	 * currentIndex - 1.
	 */
	int currentIndex = 0;

	private LinearLayout indicatorLayout; // 指示器布局
	private RelativeLayout contentLayout;

	private ImageView indicators[]; // 指示器

	private boolean isCycle = false; // 是否允许循环
	
	MainHandler handler;
	
	int MSG_START_WHEEL = 100;
	
	int MSG_TICK = 100 + 1;

	int MSG_STOP_WHEEL = 100 + 2;
	private SlidePagerAdapter adapter;
	
	boolean scrolling = false;

	boolean isWheel = false;

	private OnSlideClickListener onSlideClickListener; // 图片点击事件监听

	private List<HomePageSlide> slides;
	
	/**
	 * Another pager that disableScroll locks; it is unlocked once this pager settles to idle.
	 */
	private BaseViewPager scrollablePager;

	final Runnable wheelRunnable = new WheelRunnable(this);

	/**
	 * 最后一次滑动停止的时间
	 */
	long lastScrollTime = 0;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Also removes the wheelRunnable posted by setWheel, so auto-switching stays off after the
		// view is reattached until setWheel(true) is called again.
		isWheel = false;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * 当页面状态改变时调用的回调方法 state 0 完全静止状态。1 开始拖动,2 手势结束后自动滑动中 。
	 * 
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			// 标记正在拖动
			scrolling = true;
		} else {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				if(scrollablePager != null) {
					scrollablePager.setScrollable(true);
				}
				lastScrollTime = System.currentTimeMillis();
				// By the time the pager is idle, onPageSelected has already moved a padding
				// position to its real twin, and that remapped index is passed here.
				viewPager.a(currentIndex, false);
			}
			
			// 拖动结束
			scrolling = false;
		}
	}

	/**
	 * 当前所在的页面索引
	 */
	@Override
	public void onPageSelected(int currentPosition) {

		// Taken from the old currentIndex before it is overwritten, and expressed as a dot index.
		int preIndex = isCycle ? currentIndex - 1 : currentIndex;
		int delta = views.size() - 1;
		currentIndex = currentPosition;

		// Example with 3 real pages (5 views, delta 4): moving from position 3 to position 4 gives
		// preIndex 2, currentIndex 1 and updateIndicator(0, 2), so the first dot turns orange.
		if (isCycle) { // 循环模式
			if (currentPosition == 0) {
				// 滚动到头了，循环到第N个条目的index
				currentIndex = delta - 1;
			} else if (currentPosition == delta) {
				// 滚动到尾，实际为第一条目的索引
				currentIndex = 1;
			}
			
			updateIndicator(currentIndex - 1, preIndex);
		} else {
			updateIndicator(currentIndex, preIndex);
		}

	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	private class SlidePagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			if (onSlideClickListener != null) {
				// The slide is looked up from currentIndex when the click happens, not from this
				// item's position; the position passed to the listener is the raw currentIndex.
				view.setOnClickListener(view1 -> onSlideClickListener.onClick(slides.get(isCycle
						? currentIndex - 1 : currentIndex), currentIndex, view1));
			}
			container.addView(view);
			return view;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, not just
			// the ones that changed.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CycleViewPager(Context context) {
		super(context);
		init(context);
	}

	public CycleViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public int getCurrentPosition() {
		return currentIndex;
	}

	public BaseViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * 轮播进入，退出。
	 * 
	 * @param isStart
	 */
	public void setWheelRunning(boolean isStart) {
		// Has no effect unless setWheel(true) was called first.
		if (isStart) {
			if (isWheel) {
				handler.sendEmptyMessage(MSG_START_WHEEL);
			}
		} else {
			if (isWheel) {
				handler.sendEmptyMessage(MSG_STOP_WHEEL);
			}
		}
	}

	/**
	 * 更新指示器
	 * 
	 * @param newIndex
	 *            当前索引
	 * @param preIndex
	 *            之前的索引
	 */
	private void updateIndicator(int newIndex, int preIndex) {

		if(indicators == null) {
		    return;
		}
		
		// An index past the last dot skips the update; a negative preIndex only skips the greying
		// of the old dot.
		if (indicators.length <= newIndex) {
			return;
		}

		if (indicators.length <= preIndex) {
			return;
		}

		indicators[newIndex].setBackgroundResource(R.drawable.shape_orange_indicator);

		if (preIndex >= 0 && preIndex != newIndex) {
			indicators[preIndex].setBackgroundResource(R.drawable.shape_gray_indicator);
		}
	}

	public void setCycle(boolean cycle) {
		this.isCycle = cycle;
	}

	public void disableScroll(BaseViewPager viewPager) {
		scrollablePager = viewPager;
		if(viewPager != null) {
			viewPager.setScrollable(false);
		}
	}

	public void setScrollable(boolean scrollable){
		viewPager.setScrollable(scrollable);		
	}
	
	public void setTime(int time) {
		this.switchInterval  = time;
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		if (isWheel) {
			// Wheel mode turns cycle mode on as well.
			isCycle = true;
			handler.postDelayed(wheelRunnable, switchInterval);
		}
	}

	public void hideIndicators() {
		contentLayout.setVisibility(GONE);
	}

	public boolean isCycle() {
		return isCycle;
	}

	public boolean isWheel() {
		return isWheel;
	}

	public void notifyDataChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	// 指示器对齐下方
	public void alignIndicatorBottom(){
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}
	/**
	 * 
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 */
	@SuppressLint("HandlerLeak")
	private void init(Context context) {

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_cycle_viewpager_contet, null);
		addView(view, lp);
		viewPager = view.findViewById(R.id.viewPager);
		indicatorLayout = view
				.findViewById(R.id.layout_viewpager_indicator);
		contentLayout = view.findViewById(R.id.layout_viewpager_content);
		
		handler = new CycleHandler(this, context);
	}

	/**
	 * 装填数据
	 * 
	 * @param views
	 *            轮播的视图
	 * @param slides
	 *            轮播的数据
	 * @param listener
	 *            点击监听
	 */
	public void setData(List<View> views, List<HomePageSlide> slides, OnSlideClickListener listener) {
        setData(views, slides, listener, 0);
	}

    public void setData(List<View> viewList, List<HomePageSlide> slideList, OnSlideClickListener listener, int index) {

        if (getContext() == null) {
            return;
        }

        this.onSlideClickListener = listener;
        this.slides = slideList;

        // The old views are cleared before the empty check, so an empty list leaves the pager with
        // no views and hides the content layout.
        views.clear();
        if (viewList.size() == 0) {
            contentLayout.setVisibility(GONE);
            return;
        }
        contentLayout.setVisibility(VISIBLE);

        for (View view : viewList) {
            views.add(view);
        }

        if (viewList.size() == 1) {
            // 只有一条时不显示指示器
            indicators = new ImageView[0];
        } else {
            indicators = new ImageView[viewList.size()];
        }

        // Example: 5 views in cycle mode give 3 dots; 1 or 2 views clamp to 0 dots.
        if (isCycle) {
            // 循环时首尾各多一条，指示器不计这两条
            int count = viewList.size() - 2;
            count = 0 < count ? count : 0;

            indicators = new ImageView[count];
        }

        // 添加指示器
        indicatorLayout.removeAllViews();
        for (int i = 0; i < indicators.length; i++) {

            View indicatorView = LayoutInflater.from(getContext()).inflate(
                    R.layout.view_cycle_viewpager_indicator, null);
            indicators[i] = indicatorView.findViewById(R.id.image_indicator);
            indicatorLayout.addView(indicatorView);
        }

        // 设置Adapter
        adapter = new SlidePagerAdapter();

        // Turns the first dot orange; with no dots it returns early, because a length of 0 is not
        // greater than index 0.
        updateIndicator(0, 0);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager
                .getLayoutParams();
        contentLayout.setClipChildren(true);
        viewPager.a(true, null);
        layoutParams.rightMargin = 0;
        layoutParams.leftMargin = 0;
        viewPager.setLayoutParams(layoutParams);

        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);

        // The range is checked against the full list, padding included; in cycle mode index 0 then
        // becomes pager position 1, the first real page.
        if (index < 0 || index >= viewList.size()) {
            // 超过范围，或者为负数
            index = 0;
        }
        // 如果是循环，第一条为补充的尾条目，位置往后移动一个
        index = isCycle ? index + 1 : index;
        viewPager.setCurrentItem(index);
    }

	/**
	 * 图片轮播接口
	 */
	public interface OnSlideClickListener {

		/**
		 * 图片点击
		 *
		 * @param slide 数据源
		 * @param position 位置
		 */
		void onClick(HomePageSlide slide, int position, View view);
		
	}
}
