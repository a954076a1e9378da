/*
 * Holds a user profile read from JSON by Gson. Each @SerializedName key maps to a String field
 * that is reached through a getter and setter. A key missing from the JSON leaves its field null.
 */
package com.calvolix.dpboss.Model.Profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileData {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mob")
    @Expose
    private String mob;
    /**
     * This arrives as text, so arithmetic needs a parse first: "150" must become 150 before 150 +
     * 50 gives 200.
     */
    @SerializedName("coin")
    @Expose
    private String coin;
    @SerializedName("refcode")
    @Expose
    private String refcode;
    /**
     * The JSON key is_agent differs from the field name isAgent. Renaming the field keeps the
     * mapping as long as the annotation string stays the same.
     */
    @SerializedName("is_agent")
    @Expose
    private String isAgent;
    /**
     * Gson matches keys exactly, so this annotation must keep the spelling agent_comission that
     * the JSON uses.
     */
    @SerializedName("agent_comission")
    @Expose
    private String agentComission;
    @SerializedName("ipadd")
    @Expose
    private String ipadd;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getRefcode() {
        return refcode;
    }

    public void setRefcode(String refcode) {
        this.refcode = refcode;
    }

    public String getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(String isAgent) {
        this.isAgent = isAgent;
    }

    public String getAgentComission() {
        return agentComission;
    }

    public void setAgentComission(String agentComission) {
        this.agentComission = agentComission;
    }

    public String getIpadd() {
        return ipadd;
    }

    public void setIpadd(String ipadd) {
        this.ipadd = ipadd;
    }

}
