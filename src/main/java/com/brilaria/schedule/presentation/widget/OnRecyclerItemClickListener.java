/*
 * Abstract base for RecyclerView item-touch listeners; it adds no members itself.
 */
package com.brilaria.schedule.presentation.widget;

import android.support.v7.widget.RecyclerView;

public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
}
