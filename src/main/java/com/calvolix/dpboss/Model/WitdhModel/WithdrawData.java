/*
 * Holds one withdrawal result read from JSON: Gson binds each field to its snake_case key through
 * @SerializedName, and the getters and setters simply read and write the fields.
 */
package com.calvolix.dpboss.Model.WitdhModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WithdrawData {

    /**
     * transaction id string
     *
     */
    @SerializedName("transaction_id")
    @Expose
    private String transactionId;
    /**
     * withdraw value
     *
     */
    @SerializedName("withdraw_value")
    @Expose
    private Integer withdrawValue;
    /**
     * new balance
     *
     */
    @SerializedName("new_balance")
    @Expose
    private Integer newBalance;
    /**
     * platform
     *
     */
    @SerializedName("platform")
    @Expose
    private String platform;
    /**
     * tr status
     *
     */
    @SerializedName("tr_status")
    @Expose
    private String trStatus;

    /**
     * transaction id string
     *
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * transaction id string
     *
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * withdraw value
     *
     */
    public Integer getWithdrawValue() {
        return withdrawValue;
    }

    /**
     * withdraw value
     *
     */
    public void setWithdrawValue(Integer withdrawValue) {
        this.withdrawValue = withdrawValue;
    }

    /**
     * new balance
     *
     */
    public Integer getNewBalance() {
        // Returns the balance exactly as the server sent it; nothing in this class derives it from
        // withdrawValue.
        return newBalance;
    }

    /**
     * new balance
     *
     */
    public void setNewBalance(Integer newBalance) {
        this.newBalance = newBalance;
    }

    /**
     * platform
     *
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * platform
     *
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * tr status
     *
     */
    public String getTrStatus() {
        return trStatus;
    }

    /**
     * tr status
     *
     */
    public void setTrStatus(String trStatus) {
        this.trStatus = trStatus;
    }

}
