/*
 * Pairs a route with a key, both fixed in the constructor and read back through getRoute and
 * getAuth.
 */
package com.calvolix.dpboss.Model.SettingsModel;

public class SettingsRequest {
    private String route;
    private String api_key;

    public SettingsRequest(String route, String auth) {
        this.route = route;
        // The auth argument is kept in the field named api_key.
        this.api_key = auth;

    }

    public String getRoute() {
        return route;
    }

    public String getAuth() {
        return api_key;
    }
}
