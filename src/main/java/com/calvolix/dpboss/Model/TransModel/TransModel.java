/*
 * Gson reads status and one TransData per element of the data array; each row's getFormattedDate
 * then gives its tr_date as dd-MM-yyyy.
 */
package com.calvolix.dpboss.Model.TransModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to getTransaction (and, unread, to updateToken). data is a JSON array.
 */
public class TransModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the key is missing; the getter does not substitute an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<TransData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<TransData> getData() {
        return data;
    }

    public void setData(List<TransData> data) {
        this.data = data;
    }
}
