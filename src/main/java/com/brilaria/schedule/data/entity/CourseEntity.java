package com.brilaria.schedule.data.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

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
        return new Gson().toJson(this);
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
