/*
 * Declares Retrofit endpoints for schedules: a form-encoded POST that adds one schedule entry and
 * a GET that fetches them all. Each returns an RxJava Observable that sends its request only when
 * subscribed.
 */
package com.brilaria.schedule.data.request.service;

import com.brilaria.schedule.data.entity.AddScheduleEntity;
import com.brilaria.schedule.data.entity.GetScheduleEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import io.reactivex.Observable;

/**
 * addSchedule sends eleven fields. Every int field is always sent, including zero, but Retrofit
 * leaves out a null title, place or recurring_type. The recurrence values are passed through
 * exactly as given.
 */
public interface ScheduleService {

    /**
     * 添加日程
     */
    @FormUrlEncoded
    @POST("schedule/add-schedule")
    Observable<AddScheduleEntity> addSchedule(@Field("title") String title,
                                                    @Field("place") String place,
                                                    @Field("start_time") int startTime,
                                                    @Field("end_time") int endTime,
                                                    @Field("recurring_type") String recurringType,
                                                    @Field("separation_count") int separationCount,
                                                    @Field("recurring_count") int recurringCount,
                                                    @Field("day_of_week") int dayOfWeek,
                                                    @Field("day_of_month") int dayOfMonth,
                                                    @Field("week_of_month") int weekOfMonth,
                                                    @Field("month_of_year") int monthOfYear);

    /**
     * 获取全部日程
     */
    @GET("schedule/get-schedule")
    Observable<GetScheduleEntity> getSchedule();
}
