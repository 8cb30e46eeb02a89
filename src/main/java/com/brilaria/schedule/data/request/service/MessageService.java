package com.brilaria.schedule.data.request.service;

import com.brilaria.schedule.data.entity.GetUserInfoEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

/**
 * The userId argument is sent as the "userid" query parameter.
 */
public interface MessageService {

    /**
     * 获取用户信息
     */
    @GET("message/get-user-info")
    Observable<GetUserInfoEntity> getUserInfo(@Query("userid") String userId);
}
