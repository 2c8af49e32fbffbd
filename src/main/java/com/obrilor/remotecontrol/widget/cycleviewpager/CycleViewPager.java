/*
 * Wraps a BaseViewPager in an inflated layout to show a list of page views with dot indicators,
 * optional wrap-around paging and timed auto-advance. setData copies the views, builds one dot per
 * real page and attaches CycleAdapter. In cycle mode the first and last views act as padding
 * pages, so pager index i maps to dot i - 1, and landing on either end snaps to the matching inner
 * page once scrolling goes idle. Auto-advance is a loop: wheelRunnable sends MSG_NEXT or MSG_KEEP,
 * and the handler moves the page and reposts the runnable. setCycle or setWheel must be called
 * before setData, because setData reads isCycle.
 */
package com.obrilor.remotecontrol.widget.cycleviewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.HomePageSlide;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>轮播支持类</p>
 */
@SuppressLint("NewApi")
public class CycleViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * 轮播--播放下一个图
     **/
    private static final int MSG_NEXT = 100;
    /**
     * 轮播--保持现状
     **/
    private static final int MSG_KEEP = 101;
    /**
     * 轮播--停止滚动
     **/
    private static final int MSG_STOP = 102;

    //圆点指示器数组
    private ImageView[] indicators;

    //轮播页面数据
    private List<View> pageViews = new ArrayList<>();

    //子viewpager
    private BaseViewPager viewPager;

    // 父viewPager
    private BaseViewPager parentPager;

    // 指示器布局
    private LinearLayout indicatorLayout;

    //轮播页面内容
    private RelativeLayout content;

    //适配器
    private CycleAdapter adapter;

    //轮播间隔时间（单位：毫秒）
    private int wheelInterval = 5000;

    //当前位置
    private int currentPosition = 0;

    //是否正在拖动
    private boolean isDragging = false;

    //loop?
    private boolean isCycle = false;

    //是否轮播
    private boolean isWheel = false;

    //上次滑动时间
    private long lastScrollTime = 0;

    //页面元素数据
    private List<HomePageSlide> slides;

    //页面元素选择监听器
    private ControlModeListener pageListener;

    //任务
    private final Runnable wheelRunnable = new Runnable() {

        // Acts only while isWheel is set. It never moves the page itself; it only sends a message,
        // and the handler reposts this runnable. So the loop ends once isWheel is false, on
        // MSG_STOP, or on detach.
        @Override
        public void run() {


            if(getContext()!=null){

                if (isWheel) {

                    long now = System.currentTimeMillis();

                    /**
                     * 检测上次滑动时间与本次之间是否有滑动（防止运行任务后自动滑动一次）
                     */
                    if (now - lastScrollTime > wheelInterval - 500) {
                        // With the default 5000 ms interval the threshold is 4500 ms. If the last
                        // scroll, manual or automatic, was 3000 ms ago, MSG_KEEP is sent and the
                        // page waits a full interval rather than advancing right after a swipe.
                        handler.sendEmptyMessage(MSG_NEXT);
                    } else {
                        handler.sendEmptyMessage(MSG_KEEP);
                    }
                }
            }


        }
    };

    //轮播task对应的handler
    private CycleHandler handler;

    public CycleViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CycleViewPager(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the content layout into this view and looks up the pager and both containers by id.
     * The handler is created here, so later calls can rely on it existing.
     */
    @SuppressLint("HandlerLeak")
    private void initView(Context context){

        // 初始化页面布局
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        View content = LayoutInflater.from(context).inflate(R.layout.view_cycle_viewpager_contet, null);

        addView(content, params);

        viewPager = (BaseViewPager)
                content.findViewById(R.id.viewPager);

        //指示器
        indicatorLayout = (LinearLayout)
                content.findViewById(R.id.layout_viewpager_indicator);

        this.content = (RelativeLayout)
                content.findViewById(R.id.layout_viewpager_content);

        //初始化轮播处理者
        handler = new CycleHandler(context) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The page advances unless a drag is in progress, but the time is stamped and the
                // runnable reposted either way, so a drag skips only one tick. Example in cycle
                // mode with 5 views: currentPosition 3 gives next index 4, which onPageSelected
                // maps back to inner page 1. Without cycle and with 3 views, 2 wraps to 0.
                if (msg.what == MSG_NEXT && pageViews.size() != 0) {

                    if (!isDragging) {

                        // move to next page
                        // set whether or not to switch immediately
                        int nextPosition = ((currentPosition + 1) % pageViews.size());
                        viewPager.setCurrentItem(nextPosition, true);
                    }

                    //更新上次滑动时间
                    lastScrollTime = System.currentTimeMillis();

                    //发送延迟消息
                    handler.removeCallbacks(wheelRunnable);
                    // Removing first means exactly one copy of the runnable is pending after this.
                    handler.postDelayed(wheelRunnable, wheelInterval);

                } else if (msg.what == MSG_KEEP && pageViews.size() != 0) {

                    // MSG_KEEP only reschedules the check and does not move the page.
                    handler.removeCallbacks(wheelRunnable);
                    handler.postDelayed(wheelRunnable, wheelInterval);

                } else if (msg.what == MSG_STOP) {

                    // Ends the loop until controlWheel(true) sends MSG_NEXT again.
                    handler.removeCallbacks(wheelRunnable);

                }
            }
        };



    }

    /**
     * 更新指示器
     *
     * @param selectedPosition 选定位置
     * @param lastPosition     上一个位置
     */
    private void updateIndicator(int selectedPosition, int lastPosition) {

        // Returns quietly when no dots exist yet or either index is past the array.
        if (indicators == null) {
            return;
        }

        if (indicators.length <= selectedPosition || indicators.length <= lastPosition) {
            return;
        }

        //设置为选定指示器
        indicators[selectedPosition].setBackgroundResource(R.drawable.shape_orange_indicator);

        // The old dot goes gray only if it differs from the new one and is not negative, so
        // updateIndicator(0, 0) just highlights dot 0.
        if (lastPosition != selectedPosition && lastPosition >= 0) {
            indicators[lastPosition].setBackgroundResource(R.drawable.shape_gray_indicator);
        }
    }


    /**
     * 移动指示器到底部
     */
    public void moveIndicatorToBottom() {

        // Replaces the indicator container's layout params outright, so any earlier rules or
        // margins on it are dropped.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        indicatorLayout.setLayoutParams(params);
    }


    /**
     * 开始或者停止任务
     * @param start 开始
     */
    public void controlWheel(boolean start) {

        // Both branches act only when auto-advance is enabled. Starting sends MSG_NEXT at once,
        // which advances a page unless dragging and restarts the timer.
        if (start) {
            if (isWheel) {
                handler.sendEmptyMessage(MSG_NEXT);
            }
        } else {
            if (isWheel) {
                handler.sendEmptyMessage(MSG_STOP);
            }
        }

    }

    /**
     * 获取当前位置
     * @return 位置
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 内嵌的viewpager
     * @return 孩子viewpager
     */
    public BaseViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 销毁
     */
    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        //停止任务
        isWheel = false;
        if (handler != null) {
            // Drops every pending message and runnable so the loop stops touching this view once
            // it leaves the window; restarting needs setWheel(true).
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // Settling falls through and only clears isDragging.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // While this flag is set, MSG_NEXT skips advancing the page.
            isDragging = true;
            return;
        }

        // When scrolling stops, the outer pager gets its swipe back and the timer base is reset.
        // The pager then jumps without animation to currentPosition, which in cycle mode moves it
        // off a padding end page.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (parentPager != null) {
                parentPager.setScrollable(true);
            }

            lastScrollTime = System.currentTimeMillis();
            viewPager.setCurrentItem(currentPosition, false);
        }


        isDragging = false;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        int maxPosition = pageViews.size() - 1;// 位置最大值
        // In cycle mode dot indexes lag pager indexes by one, so the previous dot is
        // currentPosition - 1.
        int lastPosition = isCycle ? currentPosition - 1 : currentPosition;// last value
        currentPosition = position;

        if (isCycle) {

            // Example with 5 views (maxPosition 4): landing on 0 records inner page 3, and landing
            // on 4 records page 1. The pager itself moves there later, when it goes idle.
            if (position == 0) {
                currentPosition = maxPosition - 1;
            } else if (position == maxPosition) {
                currentPosition = 1;
            }

            //调整位置
            position = currentPosition - 1;
        }

        updateIndicator(position, lastPosition);
    }

    /**
     * 禁用滑动，置于内部viewpager
     *
     * @param parent 外部viewpager
     */
    public void disableScroll(BaseViewPager parent) {

        // Remembers the outer pager so onPageScrollStateChanged can make it scrollable again when
        // this pager goes idle.
        parentPager = parent;
        if (parent != null) {
            parent.setScrollable(false);
        }

    }

    /**
     * 隐藏轮播内容区域
     */
    public void hideIndicator() {
        // Hides the whole content container, the same one setData hides when it is given no views.
        content.setVisibility(View.GONE);
    }

    /**
     * 设置是否循环
     * @param cycle 循环
     */
    public void setCycle(boolean cycle) {
        isCycle = cycle;
    }

    /**
     * 设置滑动
     * @param scroll 滑动
     */
    public void setScrollable(boolean scroll) {

        viewPager.setScrollable(scroll);
    }

    /**
     * 设置间隔时间
     * @param time 时间
     */
    public void setTime(int time) {

        // Also moves the 500 ms-earlier threshold in wheelRunnable. A runnable that is already
        // pending keeps its old delay.
        wheelInterval = time;

    }

    /**
     * 设置是否轮播
     * @param wheel 轮播
     */
    public void setWheel(boolean wheel) {

        isWheel = wheel;

        /**
         * 轮播的话，必须要循环
         */
        if (wheel) {
            // Forces cycle mode and schedules the first check one interval later. With no pages,
            // MSG_NEXT and MSG_KEEP do nothing, so the loop stops.
            isCycle = true;
            handler.postDelayed(wheelRunnable, wheelInterval);
        }
    }

    /**
     * 获取是否循环
     * @return 是否循环
     */
    public boolean isCycle() {
        return isCycle;
    }

    /**
     * 是否是轮播
     * @return 是否轮播
     */
    public boolean isWheel() {
        return isWheel;
    }

    /**
     * 通知数据刷新
     */
    public void notifyDataChanged() {

        if (adapter != null) {
            // CycleAdapter returns POSITION_NONE for every page, so this makes the pager drop and
            // rebuild all pages.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置数据
     * @param views 所有view数据
     * @param listener 监听器
     *
     */
    public void setData(List<View> views, List<HomePageSlide> slides, ControlModeListener listener) {

        // Starts at the first real page.
        setData(views, slides, listener, 0);

    }

    /**
     * 设置数据、控制当前位置
     * @param views 所有view数据
     * @param listener 监听器
     * @param position 启动位置
     *
     */
    public void setData(List<View> views, List<HomePageSlide> slides, ControlModeListener listener, int position) {

        if (getContext() == null) {
            return;
        }
        pageListener = listener;
        this.slides = slides;

        pageViews.clear();

        /**
         * 如果无数据就隐藏
         */
        if (views.size() == 0) {
            content.setVisibility(View.GONE);
            return;
        }
        content.setVisibility(View.VISIBLE);

        for (View view : views) {
            pageViews.add(view);
        }

        /**
         * 指示器
         */
        int indicatorCount = views.size();

        // A single view gets no dot. In cycle mode the two padding pages are subtracted, so 5
        // views give 3 dots and 2 or fewer give none.
        if (indicatorCount == 1) {
            indicators = new ImageView[0];
        } else {
            indicators = new ImageView[indicatorCount];
        }

        /**
         * 调整指示器数量
         * 这里要减2，因为list的首尾两个元素是为了轮播用
         */
        if (isCycle) {
            indicatorCount = indicatorCount - 2;
            indicators = new ImageView[Math.max(0, indicatorCount)];
        }

        /**
         * 更新指示器内容
         */
        indicatorLayout.removeAllViews();
        // Dots are inflated and added in order, so indicators[i] is the dot for real page i.
        for (int i = 0; i < indicators.length; i++) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.view_cycle_viewpager_indicator, null);
            indicators[i] = (ImageView) v.findViewById(R.id.image_indicator);
            indicatorLayout.addView(v);
        }

        /**
         * 添加Adapter
         */
        adapter = new CycleAdapter();
        // Highlights dot 0 before the pager is set up; with no dots the length check returns
        // early.
        updateIndicator(0, 0);

        /**
         * 调整viewpager的布局
         */
        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();

        // 裁剪子view
        content.setClipChildren(true);

        // 对viewpager中的items重新布置
        viewPager.setPageTransformer(true, null);

        //间隔
        params.rightMargin = 0;
        // Both side margins are cleared. The cast above requires the pager's layout params to be
        // RelativeLayout.LayoutParams, as given by its parent in the inflated layout.
        params.leftMargin = 0;

        // 设置他们
        viewPager.setLayoutParams(params);
        // Keeps three pages on each side of the current one instantiated.
        viewPager.setOffscreenPageLimit(3);
        // Registers this view for page events, which drive the dots and the cycle snap-back.
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);

        /**
         * 开始滚动到指定位置
         */
        if (position < 0 || position >= views.size()) {
            // An out-of-range start falls back to 0, checked against the full view count.
            position = 0;
        }

        /**
         * 调整实际滚动的位置
         */
        if (isCycle) {
            // Skips the leading padding page, so a start position of 0 opens pager item 1.
            position = position + 1;
        }

        viewPager.setCurrentItem(position);

    }

    //轮播体
    private class CycleAdapter extends PagerAdapter {

        /**
         * 分发点击事件
         */
        private void dispatchClick(View view) {

            // In cycle mode index currentPosition - 1 skips the leading padding page, so slides
            // holds one entry per real page. The pager index itself is passed as position.
            pageListener.onItemClick(slides.get(isCycle
                    ? currentPosition - 1
                    : currentPosition), currentPosition, view);
        }

        @Override
        public int getCount() {
            // Counts the padding pages too, since it returns every stored view.
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {

            // Pages are the stored views themselves, so each must have no parent when it is added.
            // destroyItem removes it again so it can be re-added later.
            View target = pageViews.get(position);

            if (pageListener != null) {
                // A click listener is attached only when setData was given a listener.
                target.setOnClickListener(view -> dispatchClick(view));
            }

            container.addView(target);

            return target;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // An identity check works because instantiateItem returns the view itself as the key.
            return view == object;

        }

        @Override
        public int getItemPosition(Object object) {
            // Makes notifyDataSetChanged rebuild every page instead of keeping the existing ones.
            return POSITION_NONE;
        }

    }

    public interface ControlModeListener {

        /**
         * 分发点击事件
         *
         * @param slide    基本数据从model中取，这样不依赖UI数据
         * @param position 当前位置
         * @param target   目标view
         */
        void onItemClick(HomePageSlide slide, int position, View target);

    }


}
