package com.calvolix.dpboss.Model.BidHistoryModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One bid row. Values are Strings because the adapter passes them straight to setText.
 * game_type must not be null: "1" Jodi, "2" Andar, "3" Bahar.
 */
public class BidHistoryData {

    @SerializedName("market_name")
    @Expose
    private String marketName;
    @SerializedName("game_number")
    @Expose
    private String gameNumber;
    @SerializedName("bet_amount")
    @Expose
    private String betAmount;
    @SerializedName("win_value")
    @Expose
    private String winValue;
    @SerializedName("game_type")
    @Expose
    private String gameType;
    /**
     * Expected as yyyy-MM-dd; anything after the first 10 characters (such as a time) is ignored.
     */
    @SerializedName("game_date")
    @Expose
    private String gameDate;
    @SerializedName("game_time")
    @Expose
    private String gameTime;

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getGameNumber() {
        return gameNumber;
    }

    public void setGameNumber(String gameNumber) {
        this.gameNumber = gameNumber;
    }

    public String getBetAmount() {
        return betAmount;
    }

    public void setBetAmount(String betAmount) {
        this.betAmount = betAmount;
    }

    public String getWinValue() {
        return winValue;
    }

    public void setWinValue(String winValue) {
        this.winValue = winValue;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getGameDate() {
        return gameDate;
    }

    public void setGameDate(String gameDate) {
        this.gameDate = gameDate;
    }

    public String getGameTime() {
        return gameTime;
    }

    public void setGameTime(String gameTime) {
        this.gameTime = gameTime;
    }

    /**
     * game_date as dd-MM-yyyy. A value that does not start with yyyy-MM-dd is returned unchanged,
     * and a missing one gives "".
     */
    public String getFormattedDate() {
        if (gameDate == null) {
            return "";
        }
        String raw = gameDate.trim();
        if (raw.length() < 10) {
            return raw;
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            in.setLenient(false);
            Date date = in.parse(raw.substring(0, 10));
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date);
        } catch (ParseException e) {
            return raw;
        }
    }
}
