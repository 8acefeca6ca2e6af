package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Donation history. Only the nested UserDonationList is used so far (by
 * TransactionListAdapter).
 */
public class TransactionListModal {

    public static class UserDonationList {

        /**
         * Names of the donations in this transaction, as one text.
         */
        @SerializedName("donationList")
        @Expose
        private String donationList;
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
