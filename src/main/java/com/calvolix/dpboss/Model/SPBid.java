package com.calvolix.dpboss.Model;

/**
 * One generated panel bid on the SP and DP motor screens. equals is identity, so removing a bid
 * removes that exact object.
 */
public class SPBid {

    private String combination;
    private int coinValue;
    private String openclose;

    public SPBid(String combination, int coinValue, String openclose) {
        this.combination = combination;
        this.coinValue = coinValue;
        this.openclose = openclose;
    }

    public String getCombination() {
        return combination;
    }

    public int getCoinValue() {
        return coinValue;
    }

    public String getOpenclose() {
        return openclose;
    }
}
