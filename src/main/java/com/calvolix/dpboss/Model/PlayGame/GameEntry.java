package com.calvolix.dpboss.Model.PlayGame;

/**
 * Holds one row of a submission: digits, gameType, openClose, points and serialNumber. The fields
 * are package-private, and they have setters but no getters.
 */
public class GameEntry {
    String digits;
    String gameType;
    String openClose;
    /**
     * This is a double, but the constructor takes an int, which widens on assignment: passing 50
     * stores 50.0. setPoints can later store a fractional value such as 12.5.
     */
    double points;
    String serialNumber;

    // Constructor
    public GameEntry(String digits, String gameType, String openClose, int points, String serialNumber) {
        this.digits = digits;
        this.gameType = gameType;
        this.openClose = openClose;
        this.points = points;
        this.serialNumber = serialNumber;
    }

    public void setDigits(String digits) {
        this.digits = digits;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setOpenClose(String openClose) {
        this.openClose = openClose;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
