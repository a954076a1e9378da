package com.calvolix.dpboss.Model.SettingsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to get_app_controller_data. data is a JSON array and SplashActivity reads only its first
 * entry, so it must hold at least one.
 */
public class SttingsModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<SettingsData> data;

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

    public List<SettingsData> getData() {
        return data;
    }

    public void setData(List<SettingsData> data) {
        this.data = data;
    }
}
