/*
 * Binds CalendarActivity's annotated views and click handlers to the inflated layout and releases
 * them on unbind. The constructor looks up each required view by id and fails, naming the field or
 * method, when the view is missing or of the wrong type. Clicks on the back and add views go to
 * back() and createSchedule() through debouncing listeners. unbind may run only once; it clears
 * the activity's view fields and removes the listeners.
 */
package com.brilaria.schedule.presentation.scenes.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ldf.calendar.view.MonthPager;
import com.brilaria.schedule.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CalendarActivity_ViewBinding implements Unbinder {

    private CalendarActivity      target;
    private View                  backView;
    private View                  addView;

    @UiThread
    public CalendarActivity_ViewBinding(CalendarActivity target, View root) {

        this.target = target;

        target.mDateTitle = Utils.findRequiredViewAsType(root, R.id.schedule_title_tv, "field 'mDateTitle'", TextView.class);
        target.mScheduleRecyclerView = Utils.findRequiredViewAsType(root, R.id.rv_schedule, "field 'mScheduleRecyclerView'", RecyclerView.class);
        target.mMonthPager = Utils.findRequiredViewAsType(root, R.id.schedule_view, "field 'mMonthPager'", MonthPager.class);
        backView = Utils.findRequiredView(root, R.id.schedule_back_tv, "method 'back'");
        // The debouncing listener drops clicks that arrive before it re-enables itself on the main
        // thread, so a quick double tap runs the handler once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        addView = Utils.findRequiredView(root, R.id.add_ib, "method 'createSchedule'");
        addView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.createSchedule();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {

        CalendarActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing the bindings
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mDateTitle = null;
        target.mScheduleRecyclerView = null;
        target.mMonthPager = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // click handlers.
        backView.setOnClickListener(null);
        backView = null;

        addView.setOnClickListener(null);
        addView = null;
    }
}
