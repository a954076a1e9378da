/*
 * Gson maps the login reply into status, message and one nested LoginData whose fields the login
 * screen reads.
 */
package com.calvolix.dpboss.Model.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login reply. data is a single JSON object, not an array.
 */
public class LoginModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Has a getter but no setter, so only Gson fills it, by writing the field directly.
     */
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private LoginData data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }
}
