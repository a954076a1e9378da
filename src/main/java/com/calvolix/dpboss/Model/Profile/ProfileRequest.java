package com.calvolix.dpboss.Model.Profile;

/**
 * Profile request body. route, api_key and userId have getters. fcmtoken has none and is
 * package-private.
 */
public class ProfileRequest {
    private String route;
    private String api_key;
    private String userId;
    String fcmtoken;


    /**
     * Leaves fcmtoken null. With Gson's default settings null fields are left out, so this body
     * has no fcmtoken key.
     */
    public ProfileRequest(String route, String api, String uid) {
        this.route = route;
        this.api_key = api;
        this.userId = uid;
    }

    /**
     * Use this overload when the token should go to the server with the profile call.
     */
    public ProfileRequest(String route, String api, String uid, String fcmtoken) {
        this.route = route;
        this.api_key = api;
        this.userId = uid;
        this.fcmtoken = fcmtoken;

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
