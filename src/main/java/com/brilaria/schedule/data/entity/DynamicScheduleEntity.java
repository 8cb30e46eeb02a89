package com.brilaria.schedule.data.entity;

/**
 * A row of the DYNAMIC_SCHEDULE_ENTITY table, which holds only its id.
 */
public class DynamicScheduleEntity {

    private Long id;

    public DynamicScheduleEntity(Long id) {
        this.id = id;
    }

    public DynamicScheduleEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
