/*
 * Receives one market's details from JSON through Gson. Each @SerializedName key fills the field
 * with the same name, and each field has a plain getter and setter. Every value is kept as a
 * String, times and order included, so callers must parse before they compare or count.
 */
package com.calvolix.dpboss.Model.MarketModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Marketdata {

    /**
     * Gson leaves a field at null when its key is missing from the JSON, so any getter here can
     * return null.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("mname")
    @Expose
    private String mname;
    @SerializedName("mstarttime")
    @Expose
    private String mstarttime;
    @SerializedName("mclosetime")
    @Expose
    private String mclosetime;
    /**
     * Because this is held as text, sorting by it needs parsing first. As strings, "10" sorts
     * before "9"; as numbers, 9 comes first.
     */
    @SerializedName("morder")
    @Expose
    private String morder;
    @SerializedName("mstatus")
    @Expose
    private String mstatus;
    @SerializedName("result")
    @Expose
    private String result;
    /**
     * This comes from its own key, separate from id, and nothing in the class links the two
     * values.
     */
    @SerializedName("marketid")
    @Expose
    private String marketid;

    @SerializedName("play_status")
    @Expose
    private String play_status;
    /**
     * This is read as a raw String like the rest, and the class gives its values no meaning.
     */
    @Expose
    @SerializedName("is_op_cl")
    private String is_op_cl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getMstarttime() {
        return mstarttime;
    }

    public void setMstarttime(String mstarttime) {
        this.mstarttime = mstarttime;
    }

    public String getMclosetime() {
        return mclosetime;
    }

    public void setMclosetime(String mclosetime) {
        this.mclosetime = mclosetime;
    }

    public String getMorder() {
        return morder;
    }

    public void setMorder(String morder) {
        this.morder = morder;
    }

    public String getMstatus() {
        return mstatus;
    }

    public void setMstatus(String mstatus) {
        this.mstatus = mstatus;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMarketid() {
        return marketid;
    }

    public void setMarketid(String marketid) {
        this.marketid = marketid;
    }

    public String getPlay_status() {
        return play_status;
    }

    public void setPlay_status(String play_status) {
        this.play_status = play_status;
    }

    public String getIs_op_cl() {
        return is_op_cl;
    }

    public void setIs_op_cl(String is_op_cl) {
        this.is_op_cl = is_op_cl;
    }
}
