package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Donation list. Only the nested DonationList is used so far, by DonationListAdapter.
 */
public class DonationModal {

    public static class DonationList {

        @SerializedName("donationId")
        @Expose
        private String donationId;
        @SerializedName("donationName")
        @Expose
        private String donationName;
        /**
         * Parsed with Double.parseDouble.
         */
        @SerializedName("donationAmount")
        @Expose
        private String donationAmount;
        /**
         * Checkbox state, kept on the device. Null until first set.
         */
        private Boolean isSelected;

        public String getDonationId() {
            return donationId;
        }

        public String getDonationName() {
            return donationName;
        }

        public String getDonationAmount() {
            return donationAmount;
        }

        public Boolean getisSelected() {
            return isSelected;
        }

        public void setisSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

    }

}
