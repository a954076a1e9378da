package com.calvolix.dpboss.Model.TransModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One transaction row. Values are Strings because the adapter passes them straight to setText.
 */
public class TransData {

    @SerializedName("transaction_value")
    @Expose
    private String transactionValue;
    @SerializedName("transaction_remark")
    @Expose
    private String transactionRemark;
    /**
     * Expected as yyyy-MM-dd; anything after the first 10 characters (such as a time) is ignored.
     */
    @SerializedName("tr_date")
    @Expose
    private String trDate;
    @SerializedName("tr_time")
    @Expose
    private String trTime;

    public String getTransactionValue() {
        return transactionValue;
    }

    public void setTransactionValue(String transactionValue) {
        this.transactionValue = transactionValue;
    }

    public String getTransactionRemark() {
        return transactionRemark;
    }

    public void setTransactionRemark(String transactionRemark) {
        this.transactionRemark = transactionRemark;
    }

    public String getTrDate() {
        return trDate;
    }

    public void setTrDate(String trDate) {
        this.trDate = trDate;
    }

    public String getTrTime() {
        return trTime;
    }

    public void setTrTime(String trTime) {
        this.trTime = trTime;
    }

    /**
     * tr_date as dd-MM-yyyy. A value that does not start with yyyy-MM-dd is returned unchanged,
     * and a missing one gives "".
     */
    public String getFormattedDate() {
        if (trDate == null) {
            return "";
        }
        String raw = trDate.trim();
        if (raw.length() < 10) {
            return raw;
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            in.setLenient(false);
            Date date = in.parse(raw.substring(0, 10));
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date);
        } catch (ParseException e) {
            return raw;
        }
    }
}
