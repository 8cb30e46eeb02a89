/*
 * Holds BaseEntity's error fields plus one ScheduleEntity read from the JSON key schedule.
 * getScheduleEntity returns it and setRawScheduleEntity replaces it.
 */
package com.brilaria.schedule.data.entity;

import com.google.gson.annotations.SerializedName;

public class AddScheduleEntity extends BaseEntity {
    @SerializedName("schedule")
    private ScheduleEntity rawScheduleEntity;

    public ScheduleEntity getScheduleEntity() {
        return rawScheduleEntity;
    }

    public void setRawScheduleEntity(ScheduleEntity rawScheduleEntity) {
        this.rawScheduleEntity = rawScheduleEntity;
    }
}
