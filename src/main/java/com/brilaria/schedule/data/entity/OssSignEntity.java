package com.brilaria.schedule.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The OSS authorization the server made for one string to sign.
 */
public class OssSignEntity extends BaseEntity {

    @SerializedName("sign")
    private String sign;

    public String getSign() {
        return sign;
    }
}
