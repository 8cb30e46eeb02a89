/*
 * Binds SyllabusActivity's grid and title views by id and routes clicks on syllabus_back to
 * back(). unbind clears the fields and the listener, and it throws if the binding was already
 * cleared.
 */
package com.brilaria.schedule.presentation.scenes.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.alamkanak.syllabusview.SyllabusView;
import com.brilaria.schedule.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class SyllabusActivity_ViewBinding implements Unbinder {
  private SyllabusActivity target;

  /**
   * Held so unbind can detach the listener, which captures target.
   */
  private View backButton;

  @UiThread
  public SyllabusActivity_ViewBinding(final SyllabusActivity target, View source) {
    this.target = target;

    View view;
    target.mSyllabusView = Utils.findRequiredViewAsType(source, R.id.syllabus_view, "field 'mSyllabusView'", SyllabusView.class);
    target.mWeekTitleTV = Utils.findRequiredViewAsType(source, R.id.week_title_tv, "field 'mWeekTitleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.syllabus_back, "method 'back'");
    backButton = view;
    // The debouncing listener ignores clicks that arrive before its re-enable step runs on the
    // main thread, so a quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SyllabusActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mSyllabusView = null;
    target.mWeekTitleTV = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
