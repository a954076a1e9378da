/*
 * Gson fills status, message and one nested ProfileData from the profile reply; the setters allow
 * a reply to be built in code as well.
 */
package com.calvolix.dpboss.Model.Profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Profile reply. data is a single JSON object. message is shown when status is not "success".
 */
public class ProfileModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no data key; the getter returns that null rather than an empty
     * ProfileData.
     */
    @SerializedName("data")
    @Expose
    private ProfileData data;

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

    public ProfileData getData() {
        return data;
    }

    public void setData(ProfileData data) {
        this.data = data;
    }
}
