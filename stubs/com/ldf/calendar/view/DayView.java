// Stand-in for SuperCalendar's layout-based day renderer (the month calendar library is not served by any registry).
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ldf.calendar.interf.IDayRenderer;

/**
 * Inflates a cell layout into itself. For each cell it binds the day (refreshContent, which
 * subclasses extend), lays itself out at the cell's size and draws itself at the cell's place.
 */
public abstract class DayView extends RelativeLayout implements IDayRenderer {
    protected Day day;
    protected Context context;
    protected int layoutResource;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public void refreshContent() {
        measure(MeasureSpec.makeMeasureSpec(day.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(day.height, MeasureSpec.EXACTLY));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void drawDay(Canvas canvas, Day day) {
        this.day = day;
        refreshContent();
        canvas.save();
        canvas.translate(day.column * day.width, day.row * day.height);
        draw(canvas);
        canvas.restore();
    }
}
