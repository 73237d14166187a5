/*
 * A ViewPager whose swipe paging can be switched off with setNoScroll. While it is off, the pager
 * neither consumes nor intercepts touches, but setCurrentItem still changes pages from code.
 */
package com.example.myapplication.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义ViewPager，可禁止滑动
 */
public class NoScrollViewPager extends ViewPager {
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    /**
     * Defaults to false, so swiping works until setNoScroll(true) is called.
     */
    public boolean noScroll = false;

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch unconsumed, so the pager never starts a drag.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*禁止滑动时不拦截事件*/
        if (noScroll) {
            // Lets the parent intercept again, so outer containers can take the gesture the pager
            // declines.
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        } else
            return super.onInterceptTouchEvent(ev);
    }

}
