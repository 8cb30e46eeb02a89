/*
 * Holds one course as Gson and the database see it and turns it into calendar events.
 * toWeekViewEvents makes one dated event per listed week, and toSyllabusViewEvents makes one event
 * on a fixed grid. Both place the day with dayOfWeek, counting from the curriculum's first Monday,
 * and set times with timeOfDay on a copy of that day. In the week view, times come from the
 * curriculum's sections list, indexed by startSection and endSection counted from 1.
 */
package com.brilaria.schedule.data.entity;

import com.alamkanak.syllabusview.SyllabusViewEvent;
import com.alamkanak.weekview.WeekViewEvent;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.ColorPalette;

/**
 * One course of a curriculum: its weeks, weekday and sections. Stored in COURSE_ENTITY and sent to
 * the server as JSON through getJson.
 */
public class CourseEntity {

    @SerializedName("id")
    private String id;
    @SerializedName("course_id")
    private String courseId;
    @SerializedName("curriculum_id")
    private String curriculumId;
    @SerializedName("course_name")
    private String courseName;
    @SerializedName("week")
    private String week;
    @SerializedName("weekday")
    private int weekday;
    @SerializedName("start_section")
    private int startSection;
    @SerializedName("end_section")
    private int endSection;
    @SerializedName("place")
    private String place;
    @SerializedName("teacher")
    private String teacher;
    @SerializedName("import_time")
    private long importTime;
    @SerializedName("user_uuid")
    private String uuid;
    private int status;

    public CourseEntity() {
    }

    public CourseEntity(String id, String courseId, String curriculumId, String courseName, String week, int weekday, int startSection, int endSection, String place, String teacher, long importTime, String uuid, int status) {
        this.id = id;
        this.courseId = courseId;
        this.curriculumId = curriculumId;
        this.courseName = courseName;
        this.week = week;
        this.weekday = weekday;
        this.startSection = startSection;
        this.endSection = endSection;
        this.place = place;
        this.teacher = teacher;
        this.importTime = importTime;
        this.uuid = uuid;
        this.status = status;
    }

    public String getJson() {
        // Gson serializes the fields under their annotated names and, by default, leaves null
        // fields out of the JSON.
        return new Gson().toJson(this);
    }

    /**
     * One event per week listed in week (e.g. "[1,2,5]"): that week's weekday counted from the
     * curriculum's first Monday, from the start of startSection to the end of endSection.
     */
    public List<WeekViewEvent> toWeekViewEvents(CurriculumEntity curriculum) {
        List<WeekViewEvent> events = new ArrayList<>();
        List<List<List<Integer>>> sections = curriculum.getSections();
        // Strips the brackets and splits on commas: "[1,2,5]" gives "1", "2", "5". "[]" gives one
        // empty piece, which is skipped, so no event is made. A piece that is not a number throws
        // NumberFormatException.
        for (String weekNumber : week.replace("[", "").replace("]", "").split(",")) {
            if (weekNumber.trim().isEmpty()) {
                continue;
            }
            Calendar day = dayOfWeek(curriculum, Integer.parseInt(weekNumber.trim()));
            WeekViewEvent event = new WeekViewEvent();
            event.setId(id);
            event.setName(courseName);
            event.setLocation(place);
            event.setColor(ColorPalette.getScheduleColor(courseName));
            // Sections are counted from 1, and each holds [start, end] as [hour, minute] pairs;
            // e.g. with sections [[[8,0],[8,45]],[[8,55],[9,40]]], startSection 1 and endSection 2
            // give 8:00 to 9:40. A section beyond the list throws IndexOutOfBoundsException.
            event.setStartTime(timeOfDay(day, sections.get(startSection - 1).get(0)));
            event.setEndTime(timeOfDay(day, sections.get(endSection - 1).get(1)));
            events.add(event);
        }
        return events;
    }

    /**
     * The course once on the term grid: on its weekday, with HOUR_OF_DAY holding startSection at
     * the start and the section after endSection at the end.
     */
    public List<SyllabusViewEvent> toSyllabusViewEvents(CurriculumEntity curriculum) {
        // Always week 1: the grid shows the course once, whatever weeks it runs in.
        Calendar day = dayOfWeek(curriculum, 1);
        SyllabusViewEvent event = new SyllabusViewEvent();
        event.setId(id);
        event.setName(courseName);
        event.setLocation(place);
        event.setColor(ColorPalette.getScheduleColor(courseName));
        event.setStartTime(timeOfDay(day, Arrays.asList(startSection, 0)));
        // The end hour is the section after endSection, so sections 3 to 4 span 3:00 to 5:00, one
        // grid hour per section. Calendar is lenient, so an hour past 23 rolls into the next day.
        event.setEndTime(timeOfDay(day, Arrays.asList(endSection + 1, 0)));
        List<SyllabusViewEvent> events = new ArrayList<>();
        events.add(event);
        return events;
    }

    /** This course's weekday (1 is Monday) in the given week; first_monday may also be Unix seconds. */
    private Calendar dayOfWeek(CurriculumEntity curriculum, int weekNumber) {
        Date firstMonday = curriculum.getFirstMondayDate();
        if (firstMonday == null) {
            // Fallback when no Date is given: the string is parsed as seconds and multiplied in
            // long arithmetic to milliseconds. A null or non-numeric string throws
            // NumberFormatException.
            firstMonday = new Date(Long.parseLong(curriculum.getFirstMonday()) * 1000);
        }
        Calendar day = Calendar.getInstance();
        day.setTime(firstMonday);
        // Days after the first Monday are (week - 1) * 7 + (weekday - 1); e.g. week 3 on weekday 2
        // is 15 days on, a Tuesday. Calendar.add carries over month and year ends.
        day.add(Calendar.DATE, (weekNumber - 1) * 7 + weekday - 1);
        return day;
    }

    /** The day at [hour, minute]. */
    private static Calendar timeOfDay(Calendar day, List<Integer> hourMinute) {
        // Works on a clone so the start and end times set from one day don't overwrite each other
        // or the caller's day. Seconds and milliseconds are cleared so only hour and minute come
        // from the list.
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, hourMinute.get(0));
        time.set(Calendar.MINUTE, hourMinute.get(1));
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public int getStartSection() {
        return startSection;
    }

    public void setStartSection(int startSection) {
        this.startSection = startSection;
    }

    public int getEndSection() {
        return endSection;
    }

    public void setEndSection(int endSection) {
        this.endSection = endSection;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public long getImportTime() {
        return importTime;
    }

    public void setImportTime(long importTime) {
        this.importTime = importTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
