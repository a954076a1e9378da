package com.calvolix.dpboss.Model.Login;

import com.google.gson.annotations.SerializedName;

/**
 * Login body. Uses the same mobile and password keys as RegisterRequest.
 */
public class LoginRequest {

    @SerializedName("route")
    private String route;

    @SerializedName("api_key")
    private String api_key;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("password")
    private String password;

    /**
     * All four parameters are Strings in the order route, key, mobile, password.
     */
    public LoginRequest(String route, String auth, String mob, String ps) {
        this.route = route;
        this.api_key = auth;
        this.mobile = mob;
        this.password = ps;
    }

    public String getRoute() {
        return route;
    }

    public String getApiKey() {
        return api_key;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }
}
