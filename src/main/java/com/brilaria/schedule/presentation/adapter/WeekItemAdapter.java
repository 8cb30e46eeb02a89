/*
 * Shows a strip of week buttons labelled 1 to itemCount. One position is drawn as selected, and
 * the current week gets its own background when it is not the selected one. A tap first tells the
 * OnWeekClickListener the position and then selects it through setSelectedPosition. Positions are
 * zero-based while labels and currentWeek are one-based, so week n sits at position n-1. Every
 * week text view is sized to a square of itemSize by itemSize.
 */
package com.brilaria.schedule.presentation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilaria.schedule.R;

public class WeekItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Integer itemCount;
    private Context mContext;
    /**
     * Zero-based index of the selected week; starts at the first week.
     */
    private int mSelectedPosition = 0;
    private OnWeekClickListener weekClickListener;
    private int currentWeek;
    private int itemSize;

    public WeekItemAdapter(@NonNull Context context, Integer itemCount, int currWeek, int itemSize, @Nullable OnWeekClickListener weekClickListener) {
        super();
        this.mContext = context;
        this.itemCount = itemCount;
        this.currentWeek = currWeek;
        this.weekClickListener = weekClickListener;
        this.itemSize = itemSize;
    }

    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
        // Rebinds every item, since both the old and the new selected row must redraw.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.item_week_round, parent, false);
        return new WeekViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof WeekViewHolder) {
            WeekViewHolder weekViewHolder = (WeekViewHolder) holder;
            TextView weekTextView = weekViewHolder.weekTextView;
            int weekNum = position + 1;
            weekTextView.setText(String.valueOf(weekNum));
            // Selection takes priority over the current-week style. Example: with currentWeek 3,
            // position 2 shows the selected look while it is selected and the current-week look
            // otherwise.
            if(mSelectedPosition == position) {
                weekTextView.setBackgroundResource(R.drawable.bg_week_round);
                weekTextView.setSelected(true);
                weekTextView.setTextColor(Color.WHITE);
            } else if (weekNum == currentWeek) {
                weekTextView.setBackgroundResource(R.drawable.bg_week_cur_round);
                weekTextView.setTextColor(Color.BLACK);
            } else {
                weekTextView.setBackgroundResource(R.drawable.bg_week_round);
                weekTextView.setSelected(false);
                weekTextView.setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }


    class WeekViewHolder extends RecyclerView.ViewHolder {
        LinearLayout weekLayout;
        TextView weekTextView;
        public WeekViewHolder(View view) {
            super(view);
            weekLayout = view.findViewById(R.id.week_ll);
            weekTextView = view.findViewById(R.id.week_tv);
            // The cast requires week_tv to sit directly inside a LinearLayout in item_week_round;
            // otherwise it throws ClassCastException when the holder is built.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)weekTextView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            weekTextView.setLayoutParams(params);
            weekLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(weekClickListener != null) {
                        // getLayoutPosition gives the position as it is currently laid out, which
                        // is the item the user tapped.
                        weekClickListener.onWeekClick(getLayoutPosition());
                    }
                    setSelectedPosition(getLayoutPosition());
                }
            });
        }
    }

    /**
     * Receives the zero-based position of the tapped week.
     */
    public interface OnWeekClickListener {
        void onWeekClick(int pos);
    }
}
