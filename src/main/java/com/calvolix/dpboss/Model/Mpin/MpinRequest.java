/*
 * Gson serializes the fields set by the constructor, each under its annotated key.
 */
package com.calvolix.dpboss.Model.Mpin;

import com.google.gson.annotations.SerializedName;

/**
 * M-PIN update body, sent with the "updateMpin" route. The reply is a BaseModel.
 */
public class MpinRequest {

    @SerializedName("route")
    private String route;

    /**
     * Gson reads fields, not getters, so the name getApiKey has no bearing on the key sent.
     */
    @SerializedName("api_key")
    private String api_key;

    @SerializedName("userId")
    private String userId;

    @SerializedName("mpin")
    private String mpin;

    /**
     * All four are Strings, so swapping two still compiles.
     */
    public MpinRequest(String route, String auth, String uid, String mpn) {
        this.route = route;
        this.api_key = auth;
        this.userId = uid;
        this.mpin = mpn;
    }

    public String getRoute() {
        return route;
    }

    public String getApiKey() {
        return api_key;
    }

    public String getUserId() {
        return userId;
    }

    public String getMpin() {
        return mpin;
    }
}
