/*
 * Declares Retrofit endpoints for user accounts: phone, QQ, WeChat and Weibo login, linking QQ,
 * WeChat and Weibo to an account, profile reads and edits, client and device setup, and OSS
 * signing. Each returns an RxJava Observable that performs the request only when subscribed.
 * Login, linking and getInfo return a UserEntity, the same type that UserEntityDao stores locally.
 * Most setters return only a BaseEntity.
 */
package com.brilaria.schedule.data.request.service;

import com.brilaria.schedule.data.entity.BaseEntity;
import com.brilaria.schedule.data.entity.CheckNativeUpdateEntity;
import com.brilaria.schedule.data.entity.ClientEntity;
import com.brilaria.schedule.data.entity.DIDEntity;
import com.brilaria.schedule.data.entity.OssSignEntity;
import com.brilaria.schedule.data.entity.StartInitEntity;
import com.brilaria.schedule.data.entity.UserEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface UserService {

    /**
     * 绑定QQ
     */
    @FormUrlEncoded
    @POST("user/bind-qq")
    Observable<UserEntity> bindQq(@Field("access_token") String accessToken,
                                      @Field("openid") String openid);

    /**
     * 绑定微博
     */
    @FormUrlEncoded
    @POST("user/bind-weibo")
    Observable<UserEntity> bindWeibo(@Field("access_token") String accessToken,
                                         @Field("uid") String uid);

    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("user/bind-weixin")
    Observable<UserEntity> bindWeixin(@Field("code") String code);

    /**
     * 检查课表更新
     */
    @GET("user/check-curriculum-version")
    Observable<CheckNativeUpdateEntity> checkNativeUpdate();

    /**
     * Takes no parameters and returns a BaseEntity, the same reply type as the other setter
     * endpoints, rather than a dedicated entity.
     */
    @GET("user/check-sign")
    Observable<BaseEntity> checkSign();

    /**
     * 获取客户端信息
     */
    @GET("user/get-client")
    Observable<ClientEntity> getClient();

    /**
     * 获取设备id
     */
    @GET("user/get-did")
    Observable<DIDEntity> getDID();

    /**
     * 获取自己信息
     */
    @GET("user/self-details")
    Observable<UserEntity> getInfo();

    /**
     * 获取初始化参数
     */
    @GET("user/get-parameters")
    Observable<StartInitEntity> getInitParams();

    /**
     * 获取OSS签名
     */
    @GET("user/get-oss-sign")
    Observable<OssSignEntity> getOssSign(@Query("content") String content);

    /**
     * A GET with no parameters that returns a BaseEntity. As with every method here, the request
     * is sent only once the returned Observable is subscribed.
     */
    @GET("user/open-log")
    Observable<BaseEntity> openLog();

    /**
     * 手机号登陆
     */
    @FormUrlEncoded
    @POST("user/phone-login")
    Observable<UserEntity> phoneLogin(@Field("phone") String phone,
                                          @Field("password") String password);

    /**
     * QQ 登录
     */
    @FormUrlEncoded
    @POST("user/qq-login")
    Observable<UserEntity> qqLogin(@Field("access_token") String accessToken,
                                       @Field("openid") String openid);

    /**
     * 设置客户端
     */
    @FormUrlEncoded
    @POST("user/set-client")
    Observable<BaseEntity> setClient(@Field("client_id") String clientId);

    /**
     * 更改自己信息
     */
    @FormUrlEncoded
    @POST("user/change-information")
    Observable<BaseEntity> updateInfo(@Field("nickname") String nickname,
                                          @Field("signature") String signature,
                                          @Field("sex") String sex,
                                          @Field("avatar") String avatarId);

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("user/weixin-login")
    Observable<UserEntity> weChatLogin(@Field("code") String code);

    /**
     * 微博登录
     */
    @FormUrlEncoded
    @POST("user/weibo-login")
    Observable<UserEntity> weiboLogin(@Field("access_token") String accessToken,
                                       @Field("uid") String uid);
}
