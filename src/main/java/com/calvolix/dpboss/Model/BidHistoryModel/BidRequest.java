package com.calvolix.dpboss.Model.BidHistoryModel;

/**
 * Body for getBids and dehli_bid_his. Field names are the JSON keys. is_win is "1" to ask for
 * won bids only; the bid-history screens send "".
 */
public class BidRequest {
    private String route;
    private String api_key;
    private String userId;
    private String is_win;

    /**
     * All four parameters are Strings in the order route, key, user id, win flag.
     */
    public BidRequest(String route, String api, String uid, String isWin) {
        this.route = route;
        this.api_key = api;
        this.userId = uid;
        this.is_win = isWin;
    }

    public String getRoute() {
        return route;
    }

    public String getApi_key() {
        return api_key;
    }

    public String getUserId() {
        return userId;
    }

    public String getIs_win() {
        return is_win;
    }
}
