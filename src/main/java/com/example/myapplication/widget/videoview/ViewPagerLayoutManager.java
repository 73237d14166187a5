/*
 * Turns a RecyclerView into one-item-at-a-time paging with a PagerSnapHelper and reports page
 * events to a PageChangeListener. The scroll overrides record the latest delta, and detach
 * callbacks use it to report the release direction. The snapped view at idle becomes the selected
 * page, and an attach that leaves one child signals init complete. The snap helper and child
 * listener are wired in onAttachedToWindow.
 */
package com.example.myapplication.widget.videoview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import pager.PageChangeListener;

public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    public PagerSnapHelper snapHelper;
    //滑动的距离   >0 代表向下滑动   <0 代表向上滑动
    public int scrollDelta;
    public PageChangeListener listener;

    public ViewPagerLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // The snap helper is created here but attached in onAttachedToWindow, once the
        // RecyclerView is known.
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        //state  RecyclerView 的状态 dragging（拖动中）、settling(滑动中)、idle(停止)
        switch (state) {
            //拖拽过后   滑动->静止
            case RecyclerView.SCROLL_STATE_IDLE:
                View selectView = snapHelper.findSnapView(this);//居中子view
                if (selectView != null) {
                    int position = getPosition(selectView);
                    // Selection is reported only when exactly one child is laid out. With 5 items
                    // snapped at position 4, the second argument is true, marking the last page.
                    if (listener != null && getChildCount() == 1) {
                        listener.onPageSelected(position, position == getItemCount() - 1);
                    }
                }
                break;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before super scrolls, so detach callbacks fired during that scroll see the
        // current direction.
        this.scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    /**
     * A delta of zero counts as the positive direction, so a detach with no recorded scroll
     * reports true.
     */
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        //根据最近一次滑动的方向通知页面释放
        if (scrollDelta >= 0) {
            if (listener != null) {
                listener.onPageRelease(true, getPosition(view));
            }
        } else {
            if (listener != null) {
                listener.onPageRelease(false, getPosition(view));
            }
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        //只有一个子 view 时通知初始化完成
        if (listener != null && getChildCount() == 1) {
            // This fires on any attach that leaves a single child, such as the first page after
            // the initial layout.
            listener.onInitComplete();
        }
    }

    /**
     * The listener may stay null, and every callback site checks for that before calling.
     */
    public void setListener(PageChangeListener listener) {
        this.listener = listener;
    }
}
