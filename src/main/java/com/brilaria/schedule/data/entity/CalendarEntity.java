/*
 * Calendar settings read from JSON: first_monday, max_week_count, section_time and
 * curriculum_name, plus an id and the inherited error fields. Every value is stored as given, with
 * no parsing. Unlike CurriculumEntity, this class keeps the week count as text.
 */
package com.brilaria.schedule.data.entity;

import com.google.gson.annotations.SerializedName;

public class CalendarEntity extends BaseEntity {

    /**
     * No SerializedName annotation, unlike the other fields. It is filled through the constructor or
     * setId.
     */
    private Long id;

    @SerializedName("first_monday")
    private String firstMonday;

    @SerializedName("max_week_count")
    private String maxWeekCount;

    @SerializedName("section_time")
    private String sectionTime;

    @SerializedName("curriculum_name")
    private String curriculumName;

    public String getCurriculumName() {
        return curriculumName;
    }

    public void setCurriculumName(String curriculumName) {
        this.curriculumName = curriculumName;
    }

    /**
     * The five arguments are positional and four of them are Strings. Swapping two of those
     * compiles and silently stores the values in the wrong fields.
     */
    public CalendarEntity(Long id, String firstMonday, String maxWeekCount, String sectionTime,String curriculumName) {
        this.id = id;
        this.firstMonday = firstMonday;
        this.maxWeekCount = maxWeekCount;
        this.sectionTime = sectionTime;
        this.curriculumName = curriculumName;
    }

    public CalendarEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFirstMonday() {
        return this.firstMonday;
    }

    public void setFirstMonday(String firstMonday) {
        this.firstMonday = firstMonday;
    }

    public String getMaxWeekCount() {
        return this.maxWeekCount;
    }

    public void setMaxWeekCount(String maxWeekCount) {
        this.maxWeekCount = maxWeekCount;
    }

    public String getSectionTime() {
        return this.sectionTime;
    }

    public void setSectionTime(String sectionTime) {
        this.sectionTime = sectionTime;
    }
}
