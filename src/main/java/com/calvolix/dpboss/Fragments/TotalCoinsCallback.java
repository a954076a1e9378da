/*
 * Contract for reporting a changed coin total as an int.
 */
package com.calvolix.dpboss.Fragments;

public interface TotalCoinsCallback {
    void onTotalCoinsUpdated(int totalCoins);
}
