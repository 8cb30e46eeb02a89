/*
 * Reply whose curriculum_list is read by Gson into CurriculumEntity objects; null when the key is
 * absent.
 */
package com.brilaria.schedule.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCurriculumEntity extends BaseEntity {

    @SerializedName("curriculum_list")
    private List<CurriculumEntity> curriculumList;

    public List<CurriculumEntity> getCurriculumList() {
        return curriculumList;
    }
}
