package com.calvolix.dpboss.Model;

/**
 * One odd/even row: the digit, its coins and whether Open was selected when it was added.
 */
public class NumberPlayedOddEven {

    private int number;
    private int coins;
    private boolean open;

    public NumberPlayedOddEven(int number, int coins, boolean open) {
        this.number = number;
        this.coins = coins;
        this.open = open;
    }

    public int getNumber() {
        return number;
    }

    public int getCoins() {
        return coins;
    }

    public boolean isOpen() {
        return open;
    }
}
