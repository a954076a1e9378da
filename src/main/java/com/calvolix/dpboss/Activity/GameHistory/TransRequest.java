/*
 * Carries a route, API key and user id, plus optional strings for a call. Each of the four
 * constructors fills a different subset and leaves the other fields null. Only route, api_key,
 * userId and tr_type have getters.
 */
package com.calvolix.dpboss.Activity.GameHistory;

public class TransRequest {
    private String route;
    private String api_key;
    private String tr_type;
    private String userId;
    private String wid_details;

    private String deposit_value;

    private String deposit_remark;

    private String ext;

    /**
     * Six strings: sets deposit_value, deposit_remark and ext, while tr_type, withdraw_value and
     * wid_details stay null.
     */
    public TransRequest(String route, String api_key, String userId, String deposit_value, String deposit_remark, String ext) {
        this.route = route;
        this.api_key = api_key;
        this.userId = userId;
        this.deposit_value = deposit_value;
        this.deposit_remark = deposit_remark;
        this.ext = ext;
    }

    // Getters
    public String getRoute() {
        return route;
    }

    public String getApi_key() {
        return api_key;
    }

    public String getUserId() {
        return userId;
    }

    public String getTr_type() {
        return tr_type;
    }
    private String withdraw_value;
    // Constructor
    public TransRequest(String route, String api_key, String userId, String tr_type) {
        this.route = route;
        this.api_key = api_key;
        this.userId = userId;
        this.tr_type = tr_type;
    }

    /**
     * Only route, api_key and userId are set; every optional field stays null.
     */
    public TransRequest(String route, String api_key, String userId) {
        this.route = route;
        this.api_key = api_key;
        this.userId = userId;
    }

    /**
     * Five strings, in the order withdraw_value then wid_details; tr_type and the deposit fields
     * stay null.
     */
    public TransRequest(String route, String api_key, String userId, String withdraw_value, String wid_details) {
        this.route = route;
        this.api_key = api_key;
        this.userId = userId;
        this.withdraw_value = withdraw_value;
        this.wid_details = wid_details;
    }
}
