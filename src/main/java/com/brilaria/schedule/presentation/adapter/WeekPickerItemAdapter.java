/*
 * Renders numbered weeks, labelled position + 1, for multi-selection, and keeps the chosen
 * zero-based positions in a TreeSet. That set is shared with the caller: the constructor stores
 * initialWeeks itself and getSelectedWeeks returns the same object. The view holder only forwards
 * clicks, long clicks and drag moves to an OnWeekPickerActionListener. Changing the selection is
 * left to that listener, through toggleSelection for one item or setRangeSelected for a run. Both
 * methods notify only the affected positions, so only those rows rebind.
 */
package com.brilaria.schedule.presentation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilaria.schedule.R;

import java.util.TreeSet;

public class WeekPickerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private TreeSet<Integer> selectedWeeks;
    private int itemCount;
    private OnWeekPickerActionListener listener;
    private Context mContext;
    private View.OnTouchListener touchListener;

    public WeekPickerItemAdapter(Context context, int itemCount, TreeSet<Integer> initialWeeks){
        super();
        this.itemCount = itemCount;
        this.selectedWeeks = initialWeeks;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.item_week_picker, parent, false);
        return new WeekPickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof WeekPickerViewHolder) {
            WeekPickerViewHolder weekHolder = (WeekPickerViewHolder)holder;
            weekHolder.weekTextView.setText(String.valueOf(position + 1));
            // Lookup is by zero-based position: the row labelled 5 is selected when the set
            // contains 4.
            if(selectedWeeks.contains(position)) {
                weekHolder.weekTextView.setSelected(true);
                weekHolder.weekTextView.setTextColor(Color.WHITE);
            } else{
                weekHolder.weekTextView.setSelected(false);
                // An ARGB color literal: black with partial alpha.
                weekHolder.weekTextView.setTextColor(0x8A000000);
            }
        }
    }

    public void setListener(OnWeekPickerActionListener listener) {
        this.listener = listener;
    }

    public void setItemTouchListener(View.OnTouchListener listener) {
        this.touchListener = listener;
    }

    public void toggleSelection(int pos) {
        if(selectedWeeks.contains(pos)) {
            // pos is autoboxed because TreeSet only has remove(Object), so the value is removed,
            // not an element at an index.
            selectedWeeks.remove(pos);
        } else {
            selectedWeeks.add(pos);
        }
        notifyItemChanged(pos);
    }

    /**
     * Both ends are inclusive. Example: start 2, end 4, selected true adds positions 2, 3 and 4
     * and notifies 3 items starting at position 2.
     */
    public void setRangeSelected(int start, int end, boolean selected) {
        for(int i = start; i <= end; i++) {
            if(selected) {
                selectedWeeks.add(i);
            } else {
                selectedWeeks.remove(i);
            }
        }
        notifyItemRangeChanged(start, end - start + 1);
    }

    /**
     * Returns the live set rather than a copy, so changes made by the caller show once the
     * affected rows rebind.
     */
    public TreeSet<Integer> getSelectedWeeks() {
        return selectedWeeks;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Each callback gets the adapter position. The result of onItemLongClick becomes the
     * long-click result, so returning true consumes the long click.
     */
    public interface OnWeekPickerActionListener {
        void onItemClick(View view, int pos);
        boolean onItemLongClick(View view, int pos);
        void onTouchItem(View view, MotionEvent event,int pos);
    }

    class WeekPickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
        TextView weekTextView;
        public WeekPickerViewHolder(View view) {
            super(view);
            weekTextView = view.findViewById(R.id.tv_week);
            weekTextView.setOnClickListener(this);
            weekTextView.setOnLongClickListener(this);
            weekTextView.setOnTouchListener(this);
        }

        @Override
        public void onClick(View view) {
            if(listener != null) {
                // The position is read at event time, so it follows later inserts or moves.
                listener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if(listener != null) {
                return listener.onItemLongClick(view, getAdapterPosition());
            }
            return false;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Events other than moves return false, so the view still handles presses, clicks and
            // long clicks. Every move is consumed, but it is only reported once it leaves the
            // view. Example: on a 100 by 100 item, a move to (120, 50) is reported and a move to
            // (50, 50) is not.
            if(motionEvent.getAction() != MotionEvent.ACTION_MOVE ) {
                return false;
            } else {
                // only report moves that leave the bounds of this item
                if(motionEvent.getX() < 0 || motionEvent.getY() < 0 || motionEvent.getX() > view.getWidth() || motionEvent.getY() > view.getHeight()) {
                    if(listener != null) {
                        listener.onTouchItem(view, motionEvent, getAdapterPosition());
                    }
                }
                return true;
            }

        }
    }
}
