/*
 * Carries one element of the dehliGames data array; Gson fills each field from the JSON key in its
 * @SerializedName, and the getters and setters only read and write those fields. Every field is a
 * String, so a number sent by the server arrives as its text, and any comparison or time
 * arithmetic is left to the code that reads the row.
 */
package com.calvolix.dpboss.Model.DehliMarketModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One Dehli market row. Keys follow Marketdata where they overlap. Times are HH:mm Strings.
 * play_status and mstatus must not be null, since the adapter calls equalsIgnoreCase on them.
 */
public class DehliMarketData {

    @SerializedName("marketid")
    @Expose
    private String marketid;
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
     * The field is camelCase but the key keeps its underscore, so a rename must leave the
     * annotation value as it is.
     */
    @SerializedName("result_time")
    @Expose
    private String resultTime;
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("yesresult")
    @Expose
    private String yesresult;
    @SerializedName("mstatus")
    @Expose
    private String mstatus;
    @SerializedName("play_status")
    @Expose
    private String playStatus;

    public String getMarketid() {
        return marketid;
    }

    public void setMarketid(String marketid) {
        this.marketid = marketid;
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

    public String getResultTime() {
        return resultTime;
    }

    public void setResultTime(String resultTime) {
        this.resultTime = resultTime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getYesresult() {
        return yesresult;
    }

    public void setYesresult(String yesresult) {
        this.yesresult = yesresult;
    }

    public String getMstatus() {
        return mstatus;
    }

    public void setMstatus(String mstatus) {
        this.mstatus = mstatus;
    }

    public String getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }
}
