package com.brilaria.schedule.presentation.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.calendar.component.State;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.brilaria.schedule.R;

import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.Utils;

/**
 * Only the (context, layoutResource) constructor exists, so this isn't inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class CustomDayView extends DayView {

  private final CalendarDate tempDate;
  private TextView dateText;
  private ImageView markerView;
  private View selectedBackground;
  private View todayBackground;

  public CustomDayView(Context context, int layoutResource) {
    super(context, layoutResource);
    tempDate = new CalendarDate();
    dateText = (TextView) findViewById(R.id.date);
    markerView = (ImageView) findViewById(R.id.maker);
    selectedBackground = findViewById(R.id.selected_background);
    todayBackground = findViewById(R.id.today_background);
  }

  /**
   * Rebinds the text, colour and marker from the day's date and state before the base update.
   */
  @Override public void refreshContent() {
    setDateText(day.getDate());
    updateTextColor(day.getState());
    updateMarker(day.getDate(), day.getState());
    super.refreshContent();
  }

  private void updateMarker(CalendarDate date, State state) {
    // The marker shows when the mark data has the date's string form as a key. It is enabled only
    // when the day is selected, so the enabled state chooses its look.
    if (Utils.loadMarkData().containsKey(date.toString())) {
      if (state == State.SELECT) {
        markerView.setVisibility(VISIBLE);
        markerView.setEnabled(true);
      } else {
        markerView.setVisibility(VISIBLE);
        markerView.setEnabled(false);
      }
    } else {
      markerView.setVisibility(GONE);
    }
  }

  private void updateTextColor(State state) {
    if (state == State.SELECT) {
      // selected
      selectedBackground.setVisibility(View.VISIBLE);
      dateText.setTextColor(Color.WHITE);
    } else if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
      // next-month or past-month
      selectedBackground.setVisibility(View.GONE);
      dateText.setTextColor(Color.parseColor("#d5d5d5"));
    } else {
      selectedBackground.setVisibility(View.GONE);
      dateText.setTextColor(Color.parseColor("#111111"));
    }
  }

  private void setDateText(CalendarDate date) {
    // A null date leaves the old text in place. todayBackground is hidden on every bind.
    if (date != null) {
      dateText.setText(String.valueOf(date.day));
      todayBackground.setVisibility(View.GONE);
    }
  }

  @Override public IDayRenderer copy() {
    // The copy reuses the same layout resource.
    return new CustomDayView(context, layoutResource);
  }
}
