/*
 * Gson fills DonationModal from the donation list JSON; each DonationList row carries three parsed
 * fields plus the isSelected flag changed through setisSelected.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Donation list (Mandir/GetDonationMasterList), shown by the Donation screen with
 * DonationListAdapter.
 */
public class DonationModal {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("donationList")
    @Expose
    private List<DonationList> donationList = null;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<DonationList> getDonationList() {
        return donationList;
    }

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

        /**
         * A null amount makes Double.parseDouble throw NullPointerException, and an empty or
         * non-numeric one NumberFormatException.
         */
        public String getDonationAmount() {
            return donationAmount;
        }

        /**
         * Returns Boolean, not boolean: unboxing the null of an unset row throws
         * NullPointerException, so Boolean.TRUE.equals(getisSelected()) treats it as unchecked.
         */
        public Boolean getisSelected() {
            return isSelected;
        }

        /**
         * Takes a primitive, so each call stores true or false, never null.
         */
        public void setisSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

    }

}
