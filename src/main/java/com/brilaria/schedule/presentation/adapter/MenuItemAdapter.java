/*
 * Lists menu entries in a RecyclerView, one item_menu TextView each, with an optional color per
 * entry, and reports taps to an OnItemClickListener by position. When textColors is given, it is
 * read at the same index as items, so it must be at least as long as items. The click position is
 * read when the tap happens rather than captured at bind time.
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
import android.widget.TextView;

import com.brilaria.schedule.R;

import java.util.List;

public class MenuItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> items;
    private List<String> textColors;
    private List<Integer> textSizes;
    private OnItemClickListener itemClickListener;


    private Context mContext;

    public MenuItemAdapter(@NonNull Context context, @NonNull List<String> items , @Nullable List<String> textColors, @Nullable OnItemClickListener itemClickListener) {
        this.mContext = context;
        this.items = items;
        this.textColors = textColors;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.item_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MenuViewHolder) {
            MenuViewHolder menuHolder = (MenuViewHolder) holder;
            menuHolder.menuTextView.setText(items.get(position));
            // set menu item color
            if(textColors != null && !textColors.get(position).equals("")) {
                menuHolder.menuTextView.setTextColor(Color.parseColor(textColors.get(position)));
            }
            // set menu item size
            if(!(textSizes == null || textSizes.get(position) == 0 )) {
                 menuHolder.menuTextView.setTextSize(textSizes.get(position));
            }
            // getAdapterPosition is read at click time, so the reported index follows later
            // inserts or moves; it can be RecyclerView.NO_POSITION (-1) while an update is
            // pending.
            menuHolder.menuTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView menuTextView;
        public MenuViewHolder(View view) {
            super(view);
            menuTextView = view.findViewById(R.id.menu_tv);
        }
    }

    /**
     * Receives the adapter position of the tapped menu entry.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

}
