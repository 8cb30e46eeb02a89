/*
 * Swipe-to-refresh container that decides whether a pull may refresh from the vertical scroll
 * offset of a child group set from outside.
 */
package com.brilaria.schedule.presentation.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 根据子ViewGroup的滚动位置判断子视图是否还能向上滚动
 */
public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {

    private ViewGroup childViewGroup;

    public ScrollSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewGroup getChildViewGroup() {
        return childViewGroup;
    }

    public void setChildViewGroup(ViewGroup childViewGroup) {
        this.childViewGroup = childViewGroup;
    }

    @Override
    public boolean canChildScrollUp() {
        // With no child group set this returns false; otherwise the child counts as scrollable
        // only while its scroll offset is above zero.
        return childViewGroup != null && childViewGroup.getScrollY() > 0;
    }
}
