package com.darsh.multipleimageselect.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A generic adapter for recycler view. Implement this class
 * for a custom recycler view adapter.
 *
 * @param <T> the object class used in the recycler view adapter.
 */

public abstract class CustomGenericRAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected ArrayList<T> items;
    protected LayoutInflater inflater;
    /**
     * Side length in pixels applied to every cell on bind. It stays 0 until setSize is called.
     */
    protected int size;

    public CustomGenericRAdapter(Context context, ArrayList<T> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setSize(int size) {
        this.size = size;
    }


    /**
     * Used to release all associated objects.
     */
    public void release() {
        // Call this only once the adapter is no longer attached. Counting or binding afterwards
        // reads the nulled list.
        items = null;
        context = null;
    }
    public abstract CustomGenericViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public long getItemId(int position) {
        // IDs are the position itself, so an item's ID changes when items before it are inserted
        // or removed.
        return position;
    }

    /**
     * Used to hold a view which is later referred as
     * ViewHolder pattern.
     */
    class CustomGenericViewHolder extends RecyclerView.ViewHolder {
        public CustomGenericViewHolder(View itemView) {
            super(itemView);
        }
    }

}
