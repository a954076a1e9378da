/*
 * Gson turns the dehliGames reply into status and a list holding one DehliMarketData per array
 * element, in the array's order.
 */
package com.calvolix.dpboss.Model.DehliMarketModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to dehliGames. data is a JSON array.
 */
public class DehliMarketModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the key is absent, so check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<DehliMarketData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DehliMarketData> getData() {
        return data;
    }

    public void setData(List<DehliMarketData> data) {
        this.data = data;
    }
}
