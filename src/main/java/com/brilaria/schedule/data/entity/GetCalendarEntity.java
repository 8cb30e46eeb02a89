/*
 * Pairs one CalendarEntity under the key calendar with a list of CalendarEventEntity under
 * event_list, plus the inherited error fields. Either one is null when its key is missing.
 */
package com.brilaria.schedule.data.entity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GetCalendarEntity extends BaseEntity {

    @SerializedName("calendar")
    private CalendarEntity calendar;
    @SerializedName("event_list")
    private List<CalendarEventEntity> eventList;

    public CalendarEntity getCalendar() {
        return calendar;
    }

    public void setCalendar(CalendarEntity calendar) {
        this.calendar = calendar;
    }

    public List<CalendarEventEntity> getEventList() {
        return eventList;
    }

    public void setEventList(List<CalendarEventEntity> eventList) {
        this.eventList = eventList;
    }
}
