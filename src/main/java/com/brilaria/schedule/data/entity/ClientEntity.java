package com.brilaria.schedule.data.entity;

public class ClientEntity extends BaseEntity {

    /**
     * Reached only through getClient and setClient. The field carries no SerializedName annotation.
     */
    private int client_id;

    public int getClient() {
        return client_id;
    }

    public void setClient(int client_id) {
        this.client_id = client_id;
    }
}
