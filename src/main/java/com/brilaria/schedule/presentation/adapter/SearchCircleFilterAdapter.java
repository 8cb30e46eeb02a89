/*
 * Shows search filter labels in a RecyclerView, each next to a circle tinted by ColorPalette
 * according to the row position, and reports taps on the whole row to an OnFilterClickListener.
 * Because the color follows the position and not the label, reordering the list changes which
 * label gets which color. The circle drawable is fetched once per holder and recolored on every
 * bind.
 */
package com.brilaria.schedule.presentation.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaria.schedule.R;

import java.util.List;

import unnamed.ColorPalette;

public class SearchCircleFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> items;
    private OnFilterClickListener filterClickListener;


    private Context mContext;

    public SearchCircleFilterAdapter(@NonNull Context context, @NonNull List<String> items, @Nullable OnFilterClickListener filterClickListener) {
        this.mContext = context;
        this.items = items;
        this.filterClickListener = filterClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.item_circle_filter, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof FilterViewHolder) {
            FilterViewHolder filterHolder = (FilterViewHolder) holder;
            filterHolder.filterTextView.setText(items.get(position));
            // setColor runs on every bind, so a recycled row takes the color of its new position.
            filterHolder.ovalDrawable.setColor(ColorPalette.getCircleColor(position));
            filterHolder.filterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(filterClickListener != null) {
                        // The position is read at click time, so it follows later inserts or
                        // moves; it can be RecyclerView.NO_POSITION while an update is pending.
                        filterClickListener.onFilterClick(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout filterLayout;
        ImageView ovalImageView;
        TextView filterTextView;

        GradientDrawable ovalDrawable;
        public FilterViewHolder(View view) {
            super(view);
            filterLayout = view.findViewById(R.id.filter_layout);
            ovalImageView = view.findViewById(R.id.oval_iv);
            filterTextView = view.findViewById(R.id.filter_tv);
            // The cast requires the background of oval_iv in item_circle_filter to be a
            // GradientDrawable, such as a shape drawable; any other background throws
            // ClassCastException when the row is created.
            ovalDrawable = (GradientDrawable) ovalImageView.getBackground();
        }
    }

    /**
     * Receives the adapter position of the tapped filter.
     */
    public interface OnFilterClickListener {
        void onFilterClick(int pos);
    }

}
