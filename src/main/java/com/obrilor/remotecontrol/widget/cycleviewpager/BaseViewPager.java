/*
 * Extends ViewPager with a switch that turns touch paging on and off, and a way to fix how long
 * the page scroll animation takes. setScrollable gates both touch callbacks, and
 * setScrollerDuration uses reflection to swap ViewPager's internal scroller for a
 * DurationScroller.
 */
package com.obrilor.remotecontrol.widget.cycleviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * <p>业务viewpager，可控制是否滑动及滑动时长</p>
 */
public class BaseViewPager extends ViewPager {
    /**
     * 控制viewpager是否可以滑动
     **/
    private boolean scrollable = true;

    public BaseViewPager(Context context) {
        super(context);
    }

    /**
     * Scroller that ignores the duration it is asked for and uses the stored one instead, so every
     * page scroll of the pager takes that long; the stored duration is 0 until setDuration is
     * called.
     */
    public class DurationScroller extends Scroller{
        private int duration;
        public DurationScroller(Context context) {
            super(context);
        }
        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    /**
     * 设置滑动时间
     * @param time 时间
     */
    public void setScrollerDuration(int time){
        try {
            // Replaces ViewPager's private mScroller field. If the field is missing or not
            // accessible, the exception is printed and the default scroller stays. Each call
            // installs a new scroller with an accelerating curve.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            DurationScroller scrollerInstance = new DurationScroller(getContext(), new AccelerateInterpolator());
            scroller.set(this, scrollerInstance);
            scrollerInstance.setDuration(time);
            scroller.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写事件拦截处理
     * @param event 事件
     * @return 处理结果
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When scrolling is off, this method and onTouchEvent both return false, so swipes are
        // neither intercepted nor consumed, and children and parents still receive them.
        if (scrollable) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollable) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    /**
     * 控制viewpager是否能滑动
     * @param scrollable 是否可滑动
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
