/*
 * Reply whose JSON keys did and token are read into two String fields by Gson.
 */
package com.brilaria.schedule.data.entity;

import com.google.gson.annotations.SerializedName;

public class DIDEntity extends BaseEntity {

    @SerializedName("did")
    private String did;
    @SerializedName("token")
    private String token;

    public String getDid() {
        return did;
    }

    public String getToken() {
        return token;
    }
}
