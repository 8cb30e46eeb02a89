/*
 * Reply whose schedule_list is read by Gson into ScheduleEntity objects; null when the key is
 * absent.
 */
package com.brilaria.schedule.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetScheduleEntity extends BaseEntity {

    @SerializedName("schedule_list")
    private List<ScheduleEntity> scheduleList;

    public List<ScheduleEntity> getScheduleList() {
        return scheduleList;
    }
}
