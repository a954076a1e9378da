package com.calvolix.dpboss.Model.BidHistoryModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to getBids and dehli_bid_his. data is a JSON array; null is shown as an empty list.
 */
public class BidHistoryModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<BidHistoryData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<BidHistoryData> getData() {
        return data;
    }

    public void setData(List<BidHistoryData> data) {
        this.data = data;
    }
}
