/*
 * Gson maps the feedback response onto Feedbackmodal and a list of FeedbackList rows, each pairing
 * a sender's message with the admin's reply and a status. No setters exist; every FeedbackList
 * field is a string taken straight from the JSON.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Feedbackmodal {

    @SerializedName("response")
    @Expose
    private String response;
    /**
     * Null when the response has no feedbackList key.
     */
    @SerializedName("feedbackList")
    @Expose
    private List<FeedbackList> feedbackList = null;

    public String getResponse() {
        return response;
    }

    public List<FeedbackList> getFeedbackList() {
        return feedbackList;
    }

    /**
     * Static, so each row can be built without an outer Feedbackmodal instance.
     */
    public static class FeedbackList {

        @SerializedName("feedbackId")
        @Expose
        private String feedbackId;
        /**
         * Id of the sender.
         */
        @SerializedName("userId")
        @Expose
        private String userId;
        /**
         * Name and mobile number describe the same sender as userId.
         */
        @SerializedName("userFullname")
        @Expose
        private String userFullname;
        @SerializedName("mobileno")
        @Expose
        private String mobileno;
        /**
         * May hold HTML.
         */
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("subject")
        @Expose
        private String subject;
        @SerializedName("detail")
        @Expose
        private String detail;
        /**
         * Admin reply.
         */
        @SerializedName("comment")
        @Expose
        private String comment;
        /**
         * Name of the admin who wrote the reply held in comment.
         */
        @SerializedName("adminFullname")
        @Expose
        private String adminFullname;
        /**
         * Reply date.
         */
        @SerializedName("dom")
        @Expose
        private String dom;
        /**
         * "0" pending, "1" done. Must not be null.
         */
        @SerializedName("status")
        @Expose
        private String status;

        public String getFeedbackId() {
            return feedbackId;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserFullname() {
            return userFullname;
        }

        public String getMobileno() {
            return mobileno;
        }

        public String getDate() {
            return date;
        }

        public String getSubject() {
            return subject;
        }

        public String getDetail() {
            return detail;
        }

        public String getComment() {
            return comment;
        }

        public String getAdminFullname() {
            return adminFullname;
        }

        /**
         * Getter name differs from the field: getDOM returns dom, the reply date.
         */
        public String getDOM() {
            return dom;
        }

        /**
         * Status is text, so compare with equals, e.g. "1".equals(getStatus()) for a done row; ==
         * on strings would test identity.
         */
        public String getStatus() {
            return status;
        }

    }

}
