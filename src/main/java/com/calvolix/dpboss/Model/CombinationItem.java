package com.calvolix.dpboss.Model;

/**
 * One crossing pair and the coins placed on it.
 */
public class CombinationItem {

    private String combination;
    private int totalCoins;

    public CombinationItem(String combination, int totalCoins) {
        this.combination = combination;
        this.totalCoins = totalCoins;
    }

    public String getCombination() {
        return combination;
    }

    public int getTotalCoins() {
        return totalCoins;
    }
}
