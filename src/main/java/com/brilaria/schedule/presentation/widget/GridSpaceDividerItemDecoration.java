/*
 * Gives every item of a grid RecyclerView a top and left gap. It adds a closing gap on the far
 * side of the last row and the last column, so the outer edges match the inner gaps. Rows and
 * columns swap roles when the grid scrolls horizontally.
 */
package com.brilaria.schedule.presentation.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpaceDividerItemDecoration extends RecyclerView.ItemDecoration {
  private int horizontalSpace, verticalSpace;

  public GridSpaceDividerItemDecoration(int horizontalSpace, int verticalSpace) {
    this.horizontalSpace = horizontalSpace;
    this.verticalSpace = verticalSpace;
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    // The parent must use a GridLayoutManager, or this cast throws.
    GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

    final int itemCount = layoutManager.getItemCount();
    // Size of a partial last line. For example, 7 items in 3 spans leaves 1.
    final int remainder = itemCount % layoutManager.getSpanCount();
    int position = parent.getChildAdapterPosition(view);

    if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {

      if (remainder == 0) {
        // With 6 items in 3 spans, positions above 2 (3, 4, 5) form the last row.
        if (position > itemCount - layoutManager.getSpanCount() - 1) {// 最后一行
          outRect.bottom = verticalSpace;
        }
      } else {
        // With 7 items in 3 spans, only position 6, above 5, is in the last row.
        if (position > itemCount - remainder - 1) {// 最后一行
          outRect.bottom = verticalSpace;
        }
      }
      // Positions 2, 5 and so on end a row of 3.
      if ((position + 1) % layoutManager.getSpanCount() == 0) {// 最后一列
        outRect.right = horizontalSpace;
      }
      outRect.top = verticalSpace;
      outRect.left = horizontalSpace;
    } else {
      if (remainder == 0) {
        if (position > itemCount - layoutManager.getSpanCount() - 1) {// 最后一列
          outRect.right = horizontalSpace;
        }
      } else {
        if (position > itemCount - remainder - 1) {// 最后一列
          outRect.right = horizontalSpace;
        }
      }
      if ((position + 1) % layoutManager.getSpanCount() == 0) {// 最后一行
        outRect.bottom = verticalSpace;
      }
      outRect.top = verticalSpace;
      outRect.left = horizontalSpace;
    }
  }
}
