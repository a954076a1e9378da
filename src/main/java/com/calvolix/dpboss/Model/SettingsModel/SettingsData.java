/*
 * Receives app-wide settings from JSON through Gson, one String field per @SerializedName key,
 * each with a plain getter and setter. Links, texts, amounts, flags and numbers all stay as raw
 * text, so every caller parses or compares the exact strings itself. A key missing from the JSON
 * leaves its field null, and nothing in the class checks or converts any value.
 */
package com.calvolix.dpboss.Model.SettingsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SettingsData {


    /**
     * The key and the field name match here, but Gson binds by the annotation string, not by the
     * field name.
     */
    @SerializedName("ytblink")
    @Expose
    private String ytblink;

    /**
     * The key WhatsapGrp starts with a capital W while the field is whatsapGrp. Gson matches keys
     * case-sensitively, so the annotation must keep that exact case.
     */
    @Expose
    @SerializedName("WhatsapGrp")
    private String whatsapGrp;

    @Expose
    @SerializedName("teleGroup")
    private String teleGroup;


    /**
     * This is stored and returned as given, with no checks on its format.
     */
    @Expose
    @SerializedName("fcmkey")
    private String fcmkey;
    /**
     * Gson reads a JSON number into a String field as its text, so 500 becomes "500". Compare
     * amounts only after parsing, since "1000" sorts before "500" as strings.
     */
    @SerializedName("minimumwith")
    @Expose
    private String minimumwith;
    @SerializedName("howitwork")
    @Expose
    private String howitwork;
    @SerializedName("notice")
    @Expose
    private String notice;
    /**
     * This is kept as raw text; the class gives its values no meaning and leaves the
     * interpretation to callers.
     */
    @SerializedName("appstatus")
    @Expose
    private String appstatus;
    /**
     * Like minimumwith, this is text and must be parsed before any numeric comparison.
     */
    @Expose
    @SerializedName("minimumdeposit")
    private String minimumdeposit;

    /**
     * This and the other allow keys below are Strings rather than booleans. A check must compare
     * the exact text received; a JSON true is read in as the string "true".
     */
    @Expose
    @SerializedName("allowdehligame")
    private String allowdehligame;
    @Expose
    @SerializedName("allowbombaygame")
    private String allowbombaygame;
    @Expose
    @SerializedName("allowstarline")
    private String allowstarline;
    @Expose
    @SerializedName("allowjackpot")
    private String allowjackpot;

    @Expose
    @SerializedName("allowcolorgame")
    private String allowcolorgame;

    /**
     * The field name allow7updown is kept exactly as the key; the getter and setter follow the
     * same spelling.
     */
    @Expose
    @SerializedName("allow7updown")
    private String allow7updown;

    @Expose
    @SerializedName("allowdragontiger")
    private String allowdragontiger;

    /**
     * Here the Java name whatNum differs from the key what_num. The annotation, not the field
     * name, decides which JSON value lands here.
     */
    @Expose
    @SerializedName("what_num")
    private String whatNum;

    /**
     * The key is game_rates and the field is gameRates; the value is held as one String with no
     * structure parsed out of it.
     */
    @Expose
    @SerializedName("game_rates")
    private String gameRates;

    @Expose
    @SerializedName("how_to_play")
    private String howToPlay;

    @Expose
    @SerializedName("privacy_policy")
    private String privacyPolicy;

    @Expose
    @SerializedName("upiid")
    private String upiid;

    /**
     * This is a String, so a check on it must compare the exact text the server sends.
     */
    @Expose
    @SerializedName("forceUpdate")
    private String forceUpdate;

    /**
     * If this is compared with another version string, compare it part by part: as whole strings
     * "1.10" sorts before "1.9".
     */
    @Expose
    @SerializedName("app_version")
    private String appVersion;

    /**
     * The field isAgentallowed binds to the key is_agentallowed; changing the annotation string
     * breaks that binding.
     */
    @SerializedName("is_agentallowed")
    @Expose
    private String isAgentallowed;

    @SerializedName("agent_policy")
    @Expose
    private String agentPolicy;

    @SerializedName("calling_num")
    @Expose
    private String callingNum;

    /**
     * The field keeps the key's spelling, is_allow_reffral, and its getter and setter follow it.
     */
    @SerializedName("is_allow_reffral")
    @Expose
    private String is_allow_reffral;

    /**
     * The accessor pairs come in a different order from the fields. Each pair reads or writes only
     * its own field.
     */
    public String getWhatNum() {
        return whatNum;
    }

    public void setWhatNum(String whatNum) {
        this.whatNum = whatNum;
    }

    public String getCallingNum() {
        return callingNum;
    }

    public void setCallingNum(String callingNum) {
        this.callingNum = callingNum;
    }

    public String getMinimumdeposit() {
        return minimumdeposit;
    }

    public void setMinimumdeposit(String minimumdeposit) {
        this.minimumdeposit = minimumdeposit;
    }

    public String getFcmkey() {
        return fcmkey;
    }

    public void setFcmkey(String fcmkey) {
        this.fcmkey = fcmkey;
    }

    public String getTeleGroup() {
        return teleGroup;
    }

    public void setTeleGroup(String teleGroup) {
        this.teleGroup = teleGroup;
    }

    public String getWhatsapGrp() {
        return whatsapGrp;
    }

    public void setWhatsapGrp(String whatsapGrp) {
        this.whatsapGrp = whatsapGrp;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getUpiid() {
        return upiid;
    }

    public void setUpiid(String upiid) {
        this.upiid = upiid;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public String getHowToPlay() {
        return howToPlay;
    }

    public void setHowToPlay(String howToPlay) {
        this.howToPlay = howToPlay;
    }

    public String getGameRates() {
        return gameRates;
    }

    public void setGameRates(String gameRates) {
        this.gameRates = gameRates;
    }

    public String getAgentPolicy() {
        return agentPolicy;
    }

    public void setAgentPolicy(String agentPolicy) {
        this.agentPolicy = agentPolicy;
    }

    public String getIsAgentallowed() {
        return isAgentallowed;
    }

    public void setIsAgentallowed(String isAgentallowed) {
        this.isAgentallowed = isAgentallowed;
    }

    public String getAllowdehligame() {
        return allowdehligame;
    }

    public void setAllowdehligame(String allowdehligame) {
        this.allowdehligame = allowdehligame;
    }

    public String getAllowbombaygame() {
        return allowbombaygame;
    }

    public void setAllowbombaygame(String allowbombaygame) {
        this.allowbombaygame = allowbombaygame;
    }

    public String getAllowstarline() {
        return allowstarline;
    }

    public void setAllowstarline(String allowstarline) {
        this.allowstarline = allowstarline;
    }

    public String getAllowjackpot() {
        return allowjackpot;
    }

    public void setAllowjackpot(String allowjackpot) {
        this.allowjackpot = allowjackpot;
    }

    public String getAllowcolorgame() {
        return allowcolorgame;
    }

    public void setAllowcolorgame(String allowcolorgame) {
        this.allowcolorgame = allowcolorgame;
    }

    public String getAllow7updown() {
        return allow7updown;
    }

    public void setAllow7updown(String allow7updown) {
        this.allow7updown = allow7updown;
    }

    public String getAllowdragontiger() {
        return allowdragontiger;
    }

    public void setAllowdragontiger(String allowdragontiger) {
        this.allowdragontiger = allowdragontiger;
    }

    public String getYtblink() {
        return ytblink;
    }

    public void setYtblink(String ytblink) {
        this.ytblink = ytblink;
    }

    public String getAppstatus() {
        return appstatus;
    }

    public void setAppstatus(String appstatus) {
        this.appstatus = appstatus;
    }

    public String getMinimumwith() {
        return minimumwith;
    }

    public void setMinimumwith(String minimumwith) {
        this.minimumwith = minimumwith;
    }

    public String getHowitwork() {
        return howitwork;
    }

    public void setHowitwork(String howitwork) {
        this.howitwork = howitwork;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getIs_allow_reffral() {
        return is_allow_reffral;
    }

    public void setIs_allow_reffral(String is_allow_reffral) {
        this.is_allow_reffral = is_allow_reffral;
    }
}
