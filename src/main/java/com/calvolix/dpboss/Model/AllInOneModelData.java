package com.calvolix.dpboss.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bid on the all-in-one screen. AllInOneGame turns a list of these into JSON and reads it back
 * as GameEntry, so every key here must equal a GameEntry field name: digits, gameType, openClose,
 * points, serialNumber. points is an int here and a double in GameEntry; Gson converts it.
 */
public class AllInOneModelData {

    @SerializedName("digits")
    @Expose
    private String digits;
    @SerializedName("gameType")
    @Expose
    private String gameType;
    @SerializedName("openClose")
    @Expose
    private String openClose;
    @SerializedName("points")
    @Expose
    private int points;
    @SerializedName("serialNumber")
    @Expose
    private String serialNumber;

    /**
     * Argument order differs from GameEntry: serial number, digits, points, game type,
     * open/close.
     */
    public AllInOneModelData(String serialNumber, String digits, int points, String gameType, String openClose) {
        this.serialNumber = serialNumber;
        this.digits = digits;
        this.points = points;
        this.gameType = gameType;
        this.openClose = openClose;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getDigits() {
        return digits;
    }

    public int getPoints() {
        return points;
    }

    public String getGameType() {
        return gameType;
    }

    public String getOpenClose() {
        return openClose;
    }
}
