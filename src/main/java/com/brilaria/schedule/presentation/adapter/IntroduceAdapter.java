/*
 * Pages an introduction ViewPager over a fixed list of views supplied by the caller, giving each
 * page an image from imageResIds. imageResIds is a public field and must be set before the pager
 * builds its first page. When a page is built, a Fresco SimpleDraweeView gets the image with a
 * bottom scale type; any other view gets the image as its background. The page view itself is
 * returned as the page key, which isViewFromObject compares by identity.
 */
package com.brilaria.schedule.presentation.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;
import java.util.List;

import unnamed.ScaleTypes;

public class IntroduceAdapter extends PagerAdapter {

    public int[] imageResIds;
    private List<View> pageViews;
    private LinkedList<View> recycledViews;

    public IntroduceAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
        this.recycledViews = new LinkedList<>();
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Detaches the view for this position from the container. The view object stays in
        // pageViews and is added again if the page is rebuilt.
        container.removeView(pageViews.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        int size = getCount();
        if(!recycledViews.isEmpty()) {
            view = recycledViews.pop();
        } else {
            view = pageViews.get(position);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if(view instanceof SimpleDraweeView) {
                SimpleDraweeView draweeView = (SimpleDraweeView) view;
                // position is always below getCount(), so position % size equals position, and
                // imageResIds needs one entry for every page.
                draweeView.setActualImageResource(imageResIds[position % size]);

                draweeView.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(view.getResources())
                    .setActualImageScaleType(new ScaleTypes().createBottomScaleType()).build());
            } else {
                view.setBackgroundResource(imageResIds[position % size]);
            }
            view.setLayoutParams(layoutParams);
        }
        // Index 0 puts the page first among the container's children; the pager positions pages
        // itself.
        container.addView(view, 0);
        // The view returned here is the key that destroyItem and isViewFromObject later receive.
        return pageViews.get(position);
    }
}
