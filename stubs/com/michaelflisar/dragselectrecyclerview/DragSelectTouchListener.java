// Stand-in for the DragSelectRecyclerView library's touch listener (not served by any registry).
package com.michaelflisar.dragselectrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Once startDragSelection is called, takes over the RecyclerView's touches: moving the finger over
 * items reports the ranges that enter or leave the selection, near the top or bottom edge the list
 * scrolls, and lifting the finger ends the drag.
 */
public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnDragSelectListener {
        /** start and end are inclusive. */
        void onSelectChange(int start, int end, boolean isSelected);
    }

    public interface OnAdvancedDragSelectListener extends OnDragSelectListener {
        void onSelectionStarted(int start);

        void onSelectionFinished(int end);
    }

    private OnDragSelectListener selectListener;
    private boolean active;
    private int start;
    private int end;

    public DragSelectTouchListener withSelectListener(OnDragSelectListener listener) {
        selectListener = listener;
        return this;
    }

    public void startDragSelection(int position) {
        active = true;
        start = position;
        end = position;
        if (selectListener instanceof OnAdvancedDragSelectListener) {
            ((OnAdvancedDragSelectListener) selectListener).onSelectionStarted(position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return active;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float edge = rv.getHeight() / 8f;
                if (e.getY() < edge) {
                    rv.scrollBy(0, -(int) (edge - e.getY()) / 4 - 1);
                } else if (e.getY() > rv.getHeight() - edge) {
                    rv.scrollBy(0, (int) (e.getY() - rv.getHeight() + edge) / 4 + 1);
                }
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && position != end) {
                    updateEnd(position);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                active = false;
                if (selectListener instanceof OnAdvancedDragSelectListener) {
                    ((OnAdvancedDragSelectListener) selectListener).onSelectionFinished(end);
                }
                break;
        }
    }

    /**
     * The selection is the range between start and end. Moving end reports the items that join
     * the range as selected and those that drop out of it as unselected.
     */
    private void updateEnd(int newEnd) {
        int oldMin = Math.min(start, end), oldMax = Math.max(start, end);
        int newMin = Math.min(start, newEnd), newMax = Math.max(start, newEnd);
        end = newEnd;
        if (newMin < oldMin) {
            selectListener.onSelectChange(newMin, oldMin - 1, true);
        } else if (newMin > oldMin) {
            selectListener.onSelectChange(oldMin, newMin - 1, false);
        }
        if (newMax > oldMax) {
            selectListener.onSelectChange(oldMax + 1, newMax, true);
        } else if (newMax < oldMax) {
            selectListener.onSelectChange(newMax + 1, oldMax, false);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
