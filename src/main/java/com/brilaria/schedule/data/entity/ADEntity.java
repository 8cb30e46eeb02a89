package com.brilaria.schedule.data.entity;

/**
 * A row of the ADENTITY table: an id and a name.
 */
public class ADEntity {

    private long id;
    private String name;

    public ADEntity(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public ADEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
