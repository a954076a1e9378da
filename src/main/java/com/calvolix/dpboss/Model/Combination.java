package com.calvolix.dpboss.Model;

/**
 * One red-bracket jodi and its coins. digit is a String so "05" keeps its leading zero.
 */
public class Combination {

    private String digit;
    private int coins;

    public Combination(String digit, int coins) {
        this.digit = digit;
        this.coins = coins;
    }

    public String getDigit() {
        return digit;
    }

    public int getCoins() {
        return coins;
    }
}
