/*
 * Reserves a divider-height gap under every item and fills it with a line in the divider colour.
 * The line runs between the parent's left and right padding.
 */
package com.brilaria.schedule.presentation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brilaria.schedule.R;

public class LineDividerItemDecoration extends RecyclerView.ItemDecoration {

  private Paint dividerPaint;
  private int dividerHeight;

  public LineDividerItemDecoration(Context context) {
    dividerPaint = new Paint();
    dividerPaint.setColor(context.getResources().getColor(R.color.divider));
    dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // The space is reserved for every item, the last one included.
    outRect.bottom = dividerHeight;
  }

  @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    int childCount = parent.getChildCount();
    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();
    View child;
    // Stops before the last visible child, so it gets no line. With zero or one child nothing is
    // drawn.
    for (int i = 0; i < childCount - 1; i++) {
      child = parent.getChildAt(i);
      c.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight,
          dividerPaint);
    }
  }
}
