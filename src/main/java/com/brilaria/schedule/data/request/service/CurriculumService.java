/*
 * Declares Retrofit endpoints for creating, reading, updating, deleting and selecting curriculums
 * (timetables) and their courses. Each method returns an RxJava Observable, and the HTTP request
 * is sent only when something subscribes. Writes are form-encoded POSTs whose parameters become
 * the named @Field entries. Reads are GETs that put their arguments in @Query parameters. Course
 * contents travel as a JSON string in the "json" field, so callers serialize them before calling
 * addCourse or updateCourse.
 */
package com.brilaria.schedule.data.request.service;

import com.brilaria.schedule.data.entity.AddCourseRespEntity;
import com.brilaria.schedule.data.entity.BaseEntity;
import com.brilaria.schedule.data.entity.CurriculumEntity;
import com.brilaria.schedule.data.entity.GetCourseEntity;
import com.brilaria.schedule.data.entity.GetCurriculumEntity;
import com.brilaria.schedule.data.entity.RecommendCourseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface CurriculumService {

    /**
     * 添加课程
     */
    @FormUrlEncoded
    @POST("curriculum/add-course")
    Observable<AddCourseRespEntity> addCourse(@Field("curriculum_id") String curriculumId,
                                                  @Field("json") String json);

    /**
     * 创建课表
     */
    @FormUrlEncoded
    @POST("curriculum/create-curriculum")
    Observable<CurriculumEntity> createCurriculum(@Field("curriculum_name") String curriculumName,
                                                      @Field("first_monday") String firstMonday,
                                                      @Field("max_week_count") int maxWeekCount,@Field("create_time") Long createTime,
                                                      @Field("section_time") String sectionTime);

    /**
     * 删除课程
     */
    @FormUrlEncoded
    @POST("curriculum/delete-course")
    Observable<BaseEntity> deleteCourse(@Field("id") String courseId);

    /**
     * 删除课表
     */
    @FormUrlEncoded
    @POST("curriculum/delete-curriculum")
    Observable<BaseEntity> deleteCurriculum(@Field("curriculum_id") String curriculumId);

    /**
     * 获取所有课程
     */
    @GET("curriculum/get-course")
    Observable<GetCourseEntity> getCourse(@Query("curriculum_id") String curriculumId);

    /**
     * 获取全部课表
     */
    @GET("curriculum/get-curriculum")
    Observable<GetCurriculumEntity> getCurriculum();

    /**
     * 根据日期获取课表
     */
    @GET("curriculum/get-curriculum-by-date")
    Observable<CurriculumEntity> getCurriculumByDate(@Query("date") String date);

    /**
     * 课程推荐
     */
    @GET("curriculum/recommend-course")
    Observable<RecommendCourseEntity> recommendCourse(@Query("course_name") String courseName);

    /**
     * 设置当前课表
     */
    @FormUrlEncoded
    @POST("curriculum/set-current-curriculum")
    Observable<BaseEntity> setCurrentCurriculum(@Field("curriculum_id") String curriculumId);

    /**
     * 更新课程
     */
    @FormUrlEncoded
    @POST("curriculum/update-course")
    Observable<BaseEntity> updateCourse(@Field("id") String id,
                                            @Field("course_id") String courseId,
                                            @Field("json") String json);

    /**
     * 更新课表
     */
    @FormUrlEncoded
    @POST("curriculum/update-curriculum")
    Observable<BaseEntity> updateCurriculum(@Field("curriculum_id") String curriculumId,
                                                @Field("curriculum_name") String curriculumName,
                                                @Field("first_monday") String firstMonday,
                                                @Field("max_week_count") int maxWeekCount,
                                                @Field("section_time") String sectionTime);
}
