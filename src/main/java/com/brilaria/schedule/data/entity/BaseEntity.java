/*
 * Common error fields that response classes inherit: err_code, err_description and err_message,
 * all kept as strings, with getters but no setters.
 */
package com.brilaria.schedule.data.entity;

import com.google.gson.annotations.SerializedName;

public class BaseEntity {

    @SerializedName("err_code")
    private String errorCode;
    @SerializedName("err_description")
    private String errorDescription;
    @SerializedName("err_message")
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Joins the three fields into one text block that starts with a newline and has one key:value
     * line each. A null field prints as the text null.
     */
    public String getError() {
        return "\n" + "err_code:" + getErrorCode() + "\n"
        + "err_message:" + getErrorMessage() + '\n'
        + "err_description:" + getErrorDescription();
    }
}
