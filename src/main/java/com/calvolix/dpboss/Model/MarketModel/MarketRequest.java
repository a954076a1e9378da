/*
 * Carries a route, a key and a market id for a market request. All three are set once in the
 * constructor and read back through getters.
 */
package com.calvolix.dpboss.Model.MarketModel;

public class MarketRequest {
    private String route;
    private String api_key;

    private String marid;


    public MarketRequest(String route, String auth, String marid) {
        this.route = route;
        // The auth argument is kept in the field named api_key, and getAuth returns it.
        this.api_key = auth;
        this.marid = marid;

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
