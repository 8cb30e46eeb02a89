/*
 * Holds one schedule item from JSON: a title, a place, start and end times as strings of Unix
 * seconds, and an id. toWeekViewEvents turns the item into at most one WeekViewEvent, colored by
 * id through ColorPalette. It keeps the event only when it falls in the curriculum's first-Monday
 * year and starts and ends on the same day of the month.
 */
package com.brilaria.schedule.data.entity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.ColorPalette;
import com.google.gson.annotations.SerializedName;
import com.alamkanak.weekview.WeekViewEvent;

public class ScheduleEntity {

    @SerializedName("title")
    private String title;
    @SerializedName("place")
    private String place;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("id")
    private String id;
    private String uuid;

    /**
     * Always returns a new list holding zero or one event. The reference year comes from
     * getFirstMondayDate when that parses, otherwise from the fallback below, and it stays 0 when
     * first_monday is null or empty.
     */
    public List<WeekViewEvent> toWeekViewEvents(CurriculumEntity curriculum) {
        List<WeekViewEvent> weekViewEvents = new ArrayList<>();
        int firstMondayYear = 0;

        if (curriculum.getFirstMondayDate() != null) {
            firstMondayYear = curriculum.getFirstMondayDate().getYear();
        } else if (curriculum.getFirstMonday() != null && !curriculum.getFirstMonday().isEmpty()) {
            // first_monday may also be a Unix timestamp in seconds
            firstMondayYear = new Date(Long.parseLong(curriculum.getFirstMonday()) * 1000).getYear();
        }
        int color = ColorPalette.getScheduleColor(this.getId());
        Date startDate = new Date();
        Date endDate = new Date();
        long timeZoneOffset = 0;
        // Converts seconds to milliseconds, so "1500" becomes 1,500,000. timeZoneOffset is 0, so
        // nothing is shifted. A null or non-numeric time throws here, because this method catches
        // nothing.
        Long startMillis = Long.parseLong(this.getStartTime()) * 1000 + timeZoneOffset;
        Long endMillis = Long.parseLong(this.getEndTime()) * 1000 + timeZoneOffset;
        Calendar now = Calendar.getInstance();
        WeekViewEvent event = new WeekViewEvent();
        // Clones of the current-time Calendar keep the default zone and locale. setTime then
        // replaces their instant, so the event receives two separate objects.
        Calendar startTime = (Calendar) now.clone();
        Calendar endTime = (Calendar) now.clone();
        startDate.setTime(startMillis);
        endDate.setTime(endMillis);
        startTime.setTime(startDate);
        endTime.setTime(endDate);

        event.setId(this.getId());
        event.setName(this.getTitle());
        event.setStartTime(startTime);
        event.setEndTime(endTime);
        event.setLocation(this.getPlace());
        event.setColor(color);
        // Both checks use Date's getYear and getDate, so the year and day of month are read in the
        // default time zone. An event that crosses midnight, or that lies in another year, is left
        // out.
        if (startDate.getYear() == firstMondayYear && startDate.getDate() == endDate.getDate())
            weekViewEvents.add(event);
        return weekViewEvents;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
