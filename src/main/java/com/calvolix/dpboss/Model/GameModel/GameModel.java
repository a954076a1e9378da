package com.calvolix.dpboss.Model.GameModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the raw-JSON game submit (placeGame). Unlike the other replies, callers treat a status of
 * "1" as success. A numeric 1 in the JSON is also read into this String.
 */
public class GameModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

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
}
