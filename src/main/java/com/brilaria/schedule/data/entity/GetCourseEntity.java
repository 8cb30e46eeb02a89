/*
 * Reply whose course_list is read by Gson into CourseEntity objects; null when the key is absent.
 */
package com.brilaria.schedule.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCourseEntity extends BaseEntity {

    @SerializedName("course_list")
    private List<CourseEntity> courseEntityList;

    public List<CourseEntity> getCourseEntityList() {
        return courseEntityList;
    }
}
