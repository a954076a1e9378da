package com.calvolix.dpboss.Model.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User record returned by login. ipaddstatus is a String code: "1" ok, "2" warned, "3"
 * temporarily blocked, "4" permanently blocked. LoginActivity calls equalsIgnoreCase on it, so it
 * must not be null.
 */
public class LoginData {

    /**
     * camelCase key, as in RegisterData.
     */
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("ipadd")
    @Expose
    private String ipadd;
    @SerializedName("ipaddstatus")
    @Expose
    private String ipaddstatus;
    /**
     * Reason text shown with status 2, 3 and 4. The key is spelled ipaddreson.
     */
    @SerializedName("ipaddreson")
    @Expose
    private String ipaddreson;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIpadd() {
        return ipadd;
    }

    public void setIpadd(String ipadd) {
        this.ipadd = ipadd;
    }

    public String getIpaddstatus() {
        return ipaddstatus;
    }

    public void setIpaddstatus(String ipaddstatus) {
        this.ipaddstatus = ipaddstatus;
    }

    public String getIpaddreson() {
        return ipaddreson;
    }

    public void setIpaddreson(String ipaddreson) {
        this.ipaddreson = ipaddreson;
    }
}
