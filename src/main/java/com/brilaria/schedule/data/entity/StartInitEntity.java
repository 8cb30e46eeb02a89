/*
 * Gson model of a response carrying client, username and authentication values with their set_ and
 * need_set_ companions. It also holds recommendation fields, the current curriculum id and an
 * is_open_top_ten value, plus the inherited error fields. Every field is a String, including those
 * that read like flags, so callers must compare text; the class converts nothing. Each getter and
 * setter maps one-to-one to a field.
 */
package com.brilaria.schedule.data.entity;

import com.google.gson.annotations.SerializedName;

public class StartInitEntity extends BaseEntity{

    /**
     * Starts as "default", so an object built by the no-argument constructor, or by Gson from JSON
     * without a client key, still has a value. The twelve-argument constructor overwrites it, even
     * with null.
     */
    @SerializedName("client")
    private String client = "default";
    @SerializedName("set_client")
    private String setClient;
    @SerializedName("need_set_client")
    private String needSetClient;
    @SerializedName("set_username")
    private String setUsername;
    @SerializedName("need_set_username")
    private String needSetUsername;
    @SerializedName("authentication")
    private String authentication;
    @SerializedName("set_authentication")
    private String setAuthentication;
    @SerializedName("need_set_authentication")
    private String needSetAuthentication;
    @SerializedName("recommend_circle")
    private String recommendCircle;
    @SerializedName("recommend_user")
    private String recommendUser;
    /**
     * The Java name differs from the JSON key, which is curriculum_id.
     */
    @SerializedName("curriculum_id")
    private String nowCurriculumId;
    @SerializedName("is_open_top_ten")
    private String isOpenTopTen;

    public StartInitEntity() {
    }

    /**
     * Takes twelve String parameters in field order. Because all share one type, a misplaced
     * argument compiles without error.
     */
    public StartInitEntity(String client, String setClient, String needSetClient, String setUsername, String needSetUsername, String authentication, String setAuthentication, String needSetAuthentication, String recommendCircle, String recommendUser, String nowCurriculumId, String isOpenTopTen) {
        this.client = client;
        this.setClient = setClient;
        this.needSetClient = needSetClient;
        this.setUsername = setUsername;
        this.needSetUsername = needSetUsername;
        this.authentication = authentication;
        this.setAuthentication = setAuthentication;
        this.needSetAuthentication = needSetAuthentication;
        this.recommendCircle = recommendCircle;
        this.recommendUser = recommendUser;
        this.nowCurriculumId = nowCurriculumId;
        this.isOpenTopTen = isOpenTopTen;
    }

    public String getNowCurriculumId() {
        return nowCurriculumId;
    }

    public String getIsOpenTopTen() {
        return isOpenTopTen;
    }

    public void setIsOpenTopTen(String isOpenTopTen) {
        this.isOpenTopTen = isOpenTopTen;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getSetClient() {
        return setClient;
    }

    public void setSetClient(String setClient) {
        this.setClient = setClient;
    }

    public String getNeedSetClient() {
        return needSetClient;
    }

    public void setNeedSetClient(String needSetClient) {
        this.needSetClient = needSetClient;
    }

    public String getSetUsername() {
        return setUsername;
    }

    public void setSetUsername(String setUsername) {
        this.setUsername = setUsername;
    }

    public String getNeedSetUsername() {
        return needSetUsername;
    }

    public void setNeedSetUsername(String needSetUsername) {
        this.needSetUsername = needSetUsername;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getSetAuthentication() {
        return setAuthentication;
    }

    public void setSetAuthentication(String setAuthentication) {
        this.setAuthentication = setAuthentication;
    }

    public String getNeedSetAuthentication() {
        return needSetAuthentication;
    }

    public void setNeedSetAuthentication(String needSetAuthentication) {
        this.needSetAuthentication = needSetAuthentication;
    }

    public String getRecommendCircle() {
        return recommendCircle;
    }

    public void setRecommendCircle(String recommendCircle) {
        this.recommendCircle = recommendCircle;
    }

    public String getRecommendUser() {
        return recommendUser;
    }

    public void setRecommendUser(String recommendUser) {
        this.recommendUser = recommendUser;
    }

    public void setNowCurriculumId(String nowCurriculumId) {
        this.nowCurriculumId = nowCurriculumId;
    }
}
