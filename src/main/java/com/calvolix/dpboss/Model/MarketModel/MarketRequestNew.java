/*
 * Carries the same route, key and market id as MarketRequest, plus a user id. All four are fixed
 * in the constructor and there are no setters.
 */
package com.calvolix.dpboss.Model.MarketModel;

public class MarketRequestNew {
    private String route;
    private String api_key;

    private String marid;

    /**
     * The constructor fills this from uid, but unlike the other three fields it has no getter.
     */
    private String user_id;


    public MarketRequestNew(String route, String auth, String marid,String uid) {
        this.route = route;
        this.api_key = auth;
        this.marid = marid;
        this.user_id =uid;

    }

    public String getRoute() {
        return route;
    }

    public String getAuth() {
        return api_key;
    }
    public String getMarId() {
        return marid;
    }

}
