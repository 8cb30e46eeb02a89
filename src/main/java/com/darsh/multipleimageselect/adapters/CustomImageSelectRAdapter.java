/*
 * Shows a list of Image models as a grid of square cells, loading each picture with Glide and
 * marking selection with an overlay's alpha and a check or uncheck icon. RecyclerView calls
 * onCreateViewHolder, which inflates the item layout into an ImageViewHolder, then
 * onBindViewHolder, which casts the holder and hands it to bindViewHolder. setSize should be
 * called before binding, since every cell's width and height come from size. A tap on the image
 * reports the holder's current adapter position to the listener given at construction.
 */
package com.darsh.multipleimageselect.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.darsh.multipleimageselect.R;
import com.darsh.multipleimageselect.models.Image;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

/**
 * Provides an adapter for a grid of images, showing each image
 * and whether it is selected.
 */
public class CustomImageSelectRAdapter extends CustomGenericRAdapter<Image> {

    /**
     * Called with no null check on each image tap, so it must be non-null.
     */
    private OnImageClickListener listener;

    public CustomImageSelectRAdapter(
            Context context, ArrayList<Image> items, OnImageClickListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public CustomGenericViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout params of the XML root are not applied, so the cell's
        // dimensions come from the size set during binding.
        View v = inflater.inflate(R.layout.grid_view_item_image_select, null);
        return new ImageViewHolder(v);
    }

    public void bindViewHolder(final CustomGenericViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ImageViewHolder) {
            final ImageViewHolder imageHolder = ((ImageViewHolder) viewHolder);
            // The image and its overlay are both forced to size by size; if setSize was never
            // called, size is 0.
            imageHolder.image.getLayoutParams().width = size;
            imageHolder.image.getLayoutParams().height = size;
            imageHolder.view.getLayoutParams().width = size;
            imageHolder.view.getLayoutParams().height = size;

            // the first entry may stand for the camera instead of an image
            if (position == 0 && items.get(position).path.equals("camera")) {
                imageHolder.image.setImageResource(R.drawable.icon_add_picture_camera);
                imageHolder.view.setAlpha(0.0f);
                imageHolder.checkIcon.setVisibility(View.GONE);
            } else {
                Glide.with(context)
                        .load(items.get(position).path)
                        .placeholder(R.drawable.image_placeholder)
                        .into(imageHolder.image);
                // The icon, its visibility and the overlay alpha are reset on each bind because
                // holders are recycled; otherwise a holder reused from the camera cell would keep
                // its check icon hidden.
                imageHolder.checkIcon.setVisibility(View.VISIBLE);
                if (items.get(position).isSelected) {
                    imageHolder.view.setAlpha(1.0f);
                    imageHolder.checkIcon.setBackgroundResource(R.drawable.check);
                } else {
                    imageHolder.view.setAlpha(0.0f);
                    imageHolder.checkIcon.setBackgroundResource(R.drawable.uncheck);
                }
            }

            imageHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not taken from the bound
                    // position, so it stays correct if items move after binding.
                    listener.onImageClick(viewHolder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Must not be called after release(), which sets items to null.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder created here is an ImageViewHolder, so this cast succeeds.
        bindViewHolder((CustomGenericViewHolder) holder, position);
    }

    /**
     *  Used to hold a view which is later referred as
     *  ViewHolder pattern.
     */
    class ImageViewHolder extends CustomGenericViewHolder {

        public ImageView image;
        public View view;
        public ImageView checkIcon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image_view_image_select);
            view = itemView.findViewById(R.id.view_alpha);
            checkIcon = (ImageView) itemView.findViewById(R.id.image_check_icon);
        }

    }

    /**
     * Used to notify of the click of each image
     */
    public interface OnImageClickListener {

        public void onImageClick(int position);

    }

}
