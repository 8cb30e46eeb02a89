/*
 * Shows share targets in a RecyclerView, each an icon and a label taken from a ShareItem, and
 * reports taps to an OnShareItemClickListener. Items are looked up in a SparseArray by key equal
 * to the row position, while the row count is the array's size. onCreateViewHolder and
 * onBindViewHolder delegate to createShareViewHolder and bindItem.
 */
package com.brilaria.schedule.presentation.adapter;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilaria.schedule.R;

public class ShareFragmentRecyclerAdapter extends RecyclerView.Adapter{

    // 这里就只用SparseArray
    private SparseArray<ShareItem> shareItems;

    private OnShareItemClickListener itemClickListener;

    public interface OnShareItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Pairs a drawable resource id with a string resource id; the fields are private but the
     * enclosing adapter reads them directly.
     */
    public static class ShareItem {
        @DrawableRes
        private int iconResId;

        @StringRes
        private int textResId;

        public ShareItem(@DrawableRes int iconResId, @StringRes int textResId) {
            this.iconResId = iconResId;
            this.textResId = textResId;
        }
    }

    public ShareFragmentRecyclerAdapter(SparseArray<ShareItem> shareItems, OnShareItemClickListener itemClickListener) {
        super();
        this.shareItems = shareItems;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    public ShareViewHolder createShareViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_share_recyclerview, parent, false);
        return new ShareViewHolder(view);
    }

    public void bindItem(@NonNull ShareViewHolder holder, int position) {
        // SparseArray.get takes a key, not an index. With keys 0, 1, 2, position 1 finds the
        // second item, but with keys 0, 2, 5 it finds null, so the keys must run from 0 to
        // size()-1.
        ShareItem item = shareItems.get(position);
        holder.textView.setText(item.textResId);
        holder.iconView.setImageResource(item.iconResId);
        // A new handler captures the position at bind time, so a click reports the index the row
        // had when it was last bound.
        holder.itemView.setOnClickListener(new ItemClickHandler(position));
    }

    @Override
    public int getItemCount() {
        return shareItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createShareViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates ShareViewHolder.
        bindItem((ShareViewHolder) viewHolder, position);
    }

    /**
     * Forwards its fixed position to the adapter's listener, if one was given.
     */
    class ItemClickHandler implements View.OnClickListener {

        private int position;

        ItemClickHandler(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if(itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView iconView;
        private TextView textView;

        ShareViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_icon);
            textView = itemView.findViewById(R.id.item_text);
        }

    }
}
