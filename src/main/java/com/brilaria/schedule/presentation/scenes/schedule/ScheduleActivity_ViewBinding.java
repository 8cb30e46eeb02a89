/*
 * Binds ScheduleActivity's views for ButterKnife. The constructor looks up seven views by id into
 * the activity's fields and wires the second_ib button to toSyllabus, and unbind undoes both. The
 * binding keeps the target and the button so unbind can clear them. unbind is meant to run once
 * after the constructor, and a second call throws.
 */
package com.brilaria.schedule.presentation.scenes.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.alamkanak.weekview.WeekView;
import com.brilaria.schedule.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ScheduleActivity_ViewBinding implements Unbinder {
  private ScheduleActivity target;

  /**
   * Kept only so unbind can remove the click listener, which holds a reference to target.
   */
  private View secondButton;

  @UiThread
  public ScheduleActivity_ViewBinding(final ScheduleActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, if the id is missing from source or
    // the view has another type, so a layout mismatch fails here at bind time.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.schedule_root_ll, "field 'mRootLayout'", LinearLayout.class);
    target.mWeekView = Utils.findRequiredViewAsType(source, R.id.week_view, "field 'mWeekView'", WeekView.class);
    target.mWeekTitle = Utils.findRequiredViewAsType(source, R.id.week_title_tv, "field 'mWeekTitle'", TextView.class);
    target.mWeekDownIcon = Utils.findRequiredViewAsType(source, R.id.week_down_icon, "field 'mWeekDownIcon'", ImageView.class);
    target.mWeekRV = Utils.findRequiredViewAsType(source, R.id.week_rv, "field 'mWeekRV'", RecyclerView.class);
    target.mMenuIB = Utils.findRequiredViewAsType(source, R.id.menu_ib, "field 'mMenuIB'", ImageButton.class);
    target.llWeekView = Utils.findRequiredViewAsType(source, R.id.ll_week_view, "field 'llWeekView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.second_ib, "method 'toSyllabus'");
    secondButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSyllabus();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any later unbind hits the null check above.
    this.target = null;

    target.mRootLayout = null;
    target.mWeekView = null;
    target.mWeekTitle = null;
    target.mWeekDownIcon = null;
    target.mWeekRV = null;
    target.mMenuIB = null;
    target.llWeekView = null;

    secondButton.setOnClickListener(null);
    secondButton = null;
  }
}
