/*
 * Gson maps the register reply into status, message and one nested RegisterData, each field bound
 * by its @SerializedName key.
 */
package com.calvolix.dpboss.Model.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Register reply. data is a single JSON object. message is shown when status is not "success".
 */
public class RegisterModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Left null if the JSON omits data, and getData passes that null on, so callers get null, not
     * an empty RegisterData.
     */
    @SerializedName("data")
    @Expose
    private RegisterData data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RegisterData getData() {
        return data;
    }

    public void setData(RegisterData data) {
        this.data = data;
    }
}
