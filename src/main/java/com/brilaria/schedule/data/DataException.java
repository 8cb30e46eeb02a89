package com.brilaria.schedule.data;

import com.brilaria.schedule.data.entity.BaseEntity;

/**
 * A reply that arrived but carries an err_code. The message is the server's err_message, which is
 * shown to the user.
 */
public class DataException extends RuntimeException {

    private final BaseEntity entity;

    public DataException(BaseEntity entity) {
        super(entity.getErrorMessage());
        this.entity = entity;
    }

    public String getCode() {
        return entity.getErrorCode();
    }
}
