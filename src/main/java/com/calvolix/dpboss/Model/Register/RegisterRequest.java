/*
 * Carries sign-up values that are all set once in the constructor. Each field's @SerializedName
 * fixes the JSON key Gson uses, so the keys stay the same if the Java fields are renamed.
 */
package com.calvolix.dpboss.Model.Register;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {

    @SerializedName("route")
    private String route;

    @SerializedName("api_key")
    private String api_key;

    @SerializedName("name")
    private String name;


    /**
     * This is filled from the constructor's mob argument and written under the key mobile.
     */
    @SerializedName("mobile")
    private String mobile;

    @SerializedName("password")
    private String password;

    @SerializedName("refcode")
    private String refcode;

    @SerializedName("mpin")
    private String mpin;

    /**
     * Set only by the constructor, and unlike the other fields it has no getter.
     */
    @SerializedName("agentCode")
    private String agentCode;


    /**
     * The arguments are positional and all Strings. Swapping two of them, such as ps and mpn,
     * still compiles but sends each value under the other's key.
     */
    public RegisterRequest(String route, String auth, String nm, String mob, String ps, String rfcd, String mpn, String agentCode) {
        this.route = route;
        this.api_key = auth;
        this.name = nm;
        this.mobile = mob;
        this.password = ps;
        this.refcode = rfcd;
        this.mpin = mpn;
        this.agentCode = agentCode;

    }

    public String getRoute() {
        return route;
    }

    public String getApiKey() {
        return api_key;
    }


    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getRefcode() {
        return refcode;
    }

    public String getMpin() {
        return mpin;
    }

}
