/*
 * Gson model of the donation history reply: response and message, plus one UserDonationList per
 * transaction. All four fields of an entry are kept as text exactly as sent, so any parsing of
 * numbers or dates is left to the reader.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Donation history (Mandir/GetUserDonationList), shown by the Donation screen with
 * TransactionListAdapter.
 */
public class TransactionListModal {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("userDonationList")
    @Expose
    private List<UserDonationList> userDonationList = null;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<UserDonationList> getUserDonationList() {
        return userDonationList;
    }

    public static class UserDonationList {

        /**
         * Names of the donations in this transaction, as one text.
         */
        @SerializedName("donationList")
        @Expose
        private String donationList;
        /**
         * Kept as a string, not a number, so an amount such as "500.00" must be parsed before any
         * arithmetic or sorting.
         */
        @SerializedName("totalAmount")
        @Expose
        private String totalAmount;
        @SerializedName("transactionDate")
        @Expose
        private String transactionDate;
        @SerializedName("status")
        @Expose
        private String status;

        public String getDonationList() {
            return donationList;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getTransactionDate() {
            return transactionDate;
        }

        public String getStatus() {
            return status;
        }

    }

}
