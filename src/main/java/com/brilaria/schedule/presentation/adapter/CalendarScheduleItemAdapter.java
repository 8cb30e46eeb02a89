/*
 * Shows schedule entries in a RecyclerView, one item_calendar_schedule row each, with start and
 * end time, title, place and a color bar taken from the entry id. onCreateViewHolder and
 * onBindViewHolder only delegate to createItemViewHolder and bindItem, which do the actual work.
 * The list passed to the constructor is kept as the same object rather than a copy, so later
 * changes to it appear only after the caller notifies the adapter. Tapping any row opens
 * ScheduleActivity, and the divider under a row is hidden for the last entry.
 */
package com.brilaria.schedule.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilaria.schedule.R;
import com.brilaria.schedule.data.entity.ScheduleEntity;
import com.brilaria.schedule.presentation.scenes.schedule.ScheduleActivity;

import java.util.List;

import unnamed.ColorPalette;

public class CalendarScheduleItemAdapter extends RecyclerView.Adapter<CalendarScheduleItemAdapter.ScheduleItemViewHolder> {
    private Context mContext;

    private List<ScheduleEntity> scheduleItems;

    public CalendarScheduleItemAdapter(@NonNull Context context, @NonNull List<ScheduleEntity> models){
        this.mContext = context;
        this.scheduleItems = models;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the row to the parent itself.
     */
    public ScheduleItemViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_calendar_schedule, viewGroup, false);
        return new ScheduleItemViewHolder(view);
    }

    public void bindItem(@NonNull ScheduleItemViewHolder viewHolder, int position) {
        ScheduleEntity item = scheduleItems.get(position);
        // The color depends only on the entry id, so an entry keeps the same color at any position
        // in the list.
        int color = ColorPalette.getScheduleColor(item.getId());
        viewHolder.dividerTextView.setBackgroundColor(color);
        viewHolder.titleView.setText(item.getTitle());
        // A recycled row is cleared when this entry has no place.
        if(item.getPlace() != null && !item.getPlace().equals("")) {
            viewHolder.locationView.setText(item.getPlace());
        } else {
            viewHolder.locationView.setText("");
        }
        viewHolder.startTimeView.setText(item.getStartTime());
        viewHolder.endTimeView.setText(item.getEndTime());
        // The listener is replaced on every bind, so a recycled row never keeps an earlier entry's
        // handler. The intent carries no extras, so every row opens the same screen.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mContext != null) {
                    Intent intent = new Intent(mContext, ScheduleActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        // Example: with 3 entries, positions 0 and 1 show the divider and position 2 hides it. The
        // else branch brings the divider back on a recycled row that was hidden when it was last
        // in the list.
        if(position == scheduleItems.size() - 1) {
            viewHolder.dividerLayout.setVisibility(View.GONE);
        } else {
            viewHolder.dividerLayout.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public ScheduleItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleItemViewHolder scheduleItemViewHolder, int position) {
        bindItem(scheduleItemViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return scheduleItems.size();
    }

    /**
     * Holds the row's views, found once at creation, so bindItem does no view lookups.
     */
    static class ScheduleItemViewHolder extends RecyclerView.ViewHolder {
        TextView startTimeView;
        TextView endTimeView;
        TextView titleView;
        TextView locationView;
        TextView dividerTextView;
        LinearLayout dividerLayout;

        ScheduleItemViewHolder(@NonNull View itemView) {
            super(itemView);
            startTimeView = itemView.findViewById(R.id.tv_start_time);
            endTimeView = itemView.findViewById(R.id.tv_end_time);
            titleView = itemView.findViewById(R.id.tv_schedule_title);
            locationView = itemView.findViewById(R.id.tv_schedule_location);
            dividerTextView = itemView.findViewById(R.id.divider_tv);
            dividerLayout = itemView.findViewById(R.id.ll_divider);
        }
    }



}
