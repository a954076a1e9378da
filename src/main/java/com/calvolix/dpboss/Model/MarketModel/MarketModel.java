package com.calvolix.dpboss.Model.MarketModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to get_market_data and get_single_market_data: a status, the server's message and data,
 * always a JSON array; the single-market callers read only its first entry.
 */
public class MarketModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Marketdata> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public List<Marketdata> getData() {
        return data;
    }

    public void setData(List<Marketdata> data) {
        this.data = data;
    }
}
