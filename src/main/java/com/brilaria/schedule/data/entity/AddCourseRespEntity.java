/*
 * Gson fills this reply from the server's JSON: "course_list" becomes a list of CourseListBean,
 * each with an id, a course_id and an update_time.
 */
package com.brilaria.schedule.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of add-course: one entry per course sent, in the order sent.
 */
public class AddCourseRespEntity extends BaseEntity {

    @SerializedName("course_list")
    private List<CourseListBean> courseList;

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public static class CourseListBean {
        @SerializedName("id")
        private String id;
        @SerializedName("course_id")
        private String courseId;
        /**
         * A long, so it stays 0 when the key is missing from the JSON.
         */
        @SerializedName("update_time")
        private long updateTime;

        public String getId() {
            return id;
        }

        public String getCourseId() {
            return courseId;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
