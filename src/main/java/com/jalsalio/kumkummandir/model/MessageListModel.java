/*
 * Gson maps the message response onto MessageListModel and its MessageList rows. Each row carries
 * text, sender, date and up to four media URLs, plus a selection flag that is changed through
 * setisSelected.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageListModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the JSON has no messageList key.
     */
    @SerializedName("messageList")
    @Expose
    private List<MessageList> messageList = null;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<MessageList> getMessageList() {
        return messageList;
    }

    /**
     * Static, so rows can be built without a MessageListModel instance.
     */
    public static class MessageList {

        @SerializedName("messageId")
        @Expose
        private String messageId;
        /**
         * Search calls toLowerCase() on it, so send "" rather than null.
         */
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("senderName")
        @Expose
        private String senderName;
        @SerializedName("msgDate")
        @Expose
        private String msgDate;
        /**
         * The four media URLs are separate keys; one the JSON omits reads back as null.
         */
        @SerializedName("pdfUrl")
        @Expose
        private String pdfUrl;
        @SerializedName("imgUrl")
        @Expose
        private String imgUrl;
        @SerializedName("audioUrl")
        @Expose
        private String audioUrl;
        /**
         * YouTube URL.
         */
        @SerializedName("videoUrl")
        @Expose
        private String videoUrl;
        /**
         * Selection for delete, kept on the device. Null until first set.
         */
        private Boolean isSelected;

        public String getMessageId() {
            return messageId;
        }

        public String getMessage() {
            return message;
        }

        public String getSenderName() {
            return senderName;
        }

        /**
         * The date is kept as the raw string from the JSON, unparsed.
         */
        public String getMsgDate() {
            return msgDate;
        }

        public String getPdfUrl() {
            return pdfUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        /**
         * Unboxing the null of a row never selected throws NullPointerException;
         * Boolean.TRUE.equals(getisSelected()) treats it as unselected.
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
