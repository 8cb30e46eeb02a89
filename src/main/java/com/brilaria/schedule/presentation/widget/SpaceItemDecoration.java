/*
 * Adds a fixed gap around RecyclerView items, with the sides chosen by Direction. The four edge
 * directions set three sides on every item and set the named side only on the item at adapter
 * position 0. For example, with top and spacing 8, item 0 gets 8 above and 8 below, and item 1
 * gets 0 above and 8 below, so neighbours sit 8 apart. horizontal puts spacing on both sides of
 * every item, so neighbours sit twice the spacing apart.
 */
package com.brilaria.schedule.presentation.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 自定义RecyclerView的每个item之间的空隙
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{

    public static enum Direction{
        left, right, top, bottom, horizontal, vertical;
    }

    private int spacing;
    private Direction direction;

    public SpaceItemDecoration(int spacing, Direction direction) {
        this.spacing = spacing;
        this.direction = direction;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes the rect, so any side not set below stays 0.
        super.getItemOffsets(outRect, view, parent, state);

        switch(direction){
            case top:
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.bottom = spacing;
                // While an item is being removed, getChildAdapterPosition can return -1, and that
                // item then gets no extra first-item side.
                if(parent.getChildAdapterPosition(view) == 0)
                    outRect.top = spacing;
                break;

            case bottom:
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = spacing;
                if(parent.getChildAdapterPosition(view) == 0)
                    outRect.bottom = spacing;
                break;

            case left:
                outRect.top = spacing;
                outRect.right = spacing;
                outRect.bottom = spacing;
                if(parent.getChildAdapterPosition(view) == 0)
                    outRect.left = spacing;
                break;

            case right:
                outRect.left = spacing;
                outRect.top = spacing;
                outRect.bottom = spacing;
                if(parent.getChildAdapterPosition(view) == 0)
                    outRect.right = spacing;
                break;

            case horizontal: // 横向
                outRect.left = spacing;
                outRect.right = spacing;
                break;

            case vertical:
                // Only the first item gets spacing above; every item gets it below, and left and
                // right stay 0.
                outRect.bottom = spacing;
                if(parent.getChildAdapterPosition(view) == 0)
                    outRect.top = spacing;
                break;
        }
    }
}
