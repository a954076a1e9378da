/*
 * Request body for the seven-up-down call, filled once through the constructor in the order route,
 * API key, user id, game id; only the first three have getters.
 */
package com.calvolix.dpboss.Model.SevenUpDownModel;

public class SevenUpDownRequest {
    private String route;
    private String api_key;
    private String userId;
    private String gameId;

    public SevenUpDownRequest(String route, String api,  String uid,String gameId) {
        this.route = route;
        this.api_key = api;
        this.userId = uid;
        this.gameId=gameId;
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
}
