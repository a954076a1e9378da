/*
 * Bundles one submission: key, market id and name, route, coin total and user id, plus a list of
 * GameEntry rows. Everything is set in the constructor and there are no accessors.
 */
package com.calvolix.dpboss.Model.PlayGame;

import java.util.List;

public class GameDataRequest {

    private String api_key;
    private String marketId;
    private String market_name;
    private String route;
    /**
     * This is a String, while each GameEntry holds its points as a double, and nothing here checks
     * that the two agree.
     */
    private String totalCoin;
    private String userId;
    /**
     * The caller's list reference is stored, not copied, so adding to that list after construction
     * changes this request too.
     */
    private List<GameEntry> data;

    public GameDataRequest(String api_key, String marketId, String market_name, String route, String totalCoin, String userId, List<GameEntry> data) {
        this.api_key = api_key;
        this.marketId = marketId;
        this.market_name = market_name;
        this.route = route;
        this.totalCoin = totalCoin;
        this.userId = userId;
        this.data = data;
    }
}
