/*
 * Declares a Retrofit GET endpoint that returns the user's calendar as an RxJava Observable of
 * GetCalendarEntity.
 */
package com.brilaria.schedule.data.request.service;

import com.brilaria.schedule.data.entity.GetCalendarEntity;

import retrofit2.http.GET;

import io.reactivex.Observable;

public interface CalendarService {

    /**
     * 获取日历
     */
    @GET("calendar/get-calendar")
    Observable<GetCalendarEntity> getCalendar();
}
