/*
 * Gson model of the temple list reply: response and message, plus a list of TempleList entries
 * that each pair a display name with its rowId.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Temple list. SetDailyDarshanImg and SetFeedback also answer with this class, filling only
 * response and message.
 */
public class TempleListModal {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("templeList")
    @Expose
    private List<TempleList> templeList = null;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<TempleList> getTempleList() {
        return templeList;
    }

    public static class TempleList {

        @SerializedName("templeName")
        @Expose
        private String templeName;
        /**
         * Temple id.
         */
        @SerializedName("rowId")
        @Expose
        private String rowId;

        public String getTempleName() {
            return templeName;
        }

        /**
         * The registration test stores this id, not the name, in the user's templeName field.
         */
        public String getRowId() {
            return rowId;
        }

    }

}
