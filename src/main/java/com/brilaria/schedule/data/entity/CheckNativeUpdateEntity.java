/*
 * Gson maps the four JSON keys named in the annotations onto these fields; the getters only return
 * them.
 */
package com.brilaria.schedule.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/check-curriculum-version: the newest native build and where to download it.
 */
public class CheckNativeUpdateEntity extends BaseEntity {

    /**
     * An int, so a reply without version_code leaves it 0, while the String fields stay null.
     */
    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("version_name")
    private String versionName;
    @SerializedName("download_url")
    private String downloadUrl;
    @SerializedName("description")
    private String description;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }
}
