package com.brilaria.schedule.presentation.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

/**
 * Thin horizontal bar: a clipped colour layer over a transparent track, filled to the progress (0-100).
 */
public class AnimateHorizontalProgressBar extends ProgressBar {

    private final ColorDrawable progressColor = new ColorDrawable(Color.rgb(0x2f, 0x91, 0xff));

    public AnimateHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{
                new ColorDrawable(Color.TRANSPARENT), new ClipDrawable(progressColor, Gravity.START, ClipDrawable.HORIZONTAL)});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        setIndeterminate(false);
        setMax(100);
        setProgressDrawable(layers);
    }

    public void setProgressColor(@ColorInt int color) {
        progressColor.setColor(color);
        invalidate();
    }
}
