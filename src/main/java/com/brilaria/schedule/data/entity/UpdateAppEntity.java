/*
 * Response model with an old and a new int id and an md5 string, on top of the inherited error
 * fields. Absent ids read as 0 and an absent md5 as null.
 */
package com.brilaria.schedule.data.entity;

import com.google.gson.annotations.SerializedName;

public class UpdateAppEntity extends BaseEntity {
    @SerializedName("old_mini_app_id")
    private int oldMiniAppId;

    @SerializedName("new_mini_app_id")
    private int newMiniAppId;

    /**
     * Held as the received string; no hash is computed or compared in this class.
     */
    @SerializedName("md5")
    private String md5;

    public int getOldMiniAppId() {
        return oldMiniAppId;
    }

    public void setOldMiniAppId(int oldMiniAppId) {
        this.oldMiniAppId = oldMiniAppId;
    }

    public int getNewMiniAppId() {
        return newMiniAppId;
    }

    public void setNewMiniAppId(int newMiniAppId) {
        this.newMiniAppId = newMiniAppId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String toString() {
        return "UpdateAppEntity{" +
                "oldMiniAppId=" + oldMiniAppId +
                ", newMiniAppId=" + newMiniAppId +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
