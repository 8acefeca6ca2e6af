/*
 * Gson maps the calendar response onto CalendarModel and its EventList entries: each
 * @SerializedName names the JSON key, and @Expose keeps the field when Gson is built to handle
 * only exposed fields. No setters exist, so values come only from parsing.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalendarModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the JSON has no eventList key, as Gson leaves unmatched fields at their
     * initial value.
     */
    @SerializedName("eventList")
    @Expose
    private List<EventList> eventList = null;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<EventList> getEventList() {
        return eventList;
    }

    /**
     * Static, so an entry can be created without an enclosing CalendarModel instance.
     */
    public static class EventList {

        /**
         * "dd/M/yyyy": day padded to two digits, month not padded, e.g. "05/3/2025".
         */
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("eventName")
        @Expose
        private String eventName;
        @SerializedName("eventDetails")
        @Expose
        private String eventDetails;
        /**
         * Image URL.
         */
        @SerializedName("evimgmsg")
        @Expose
        private String evimgmsg;
        /**
         * Comma-separated "1"/"2"/"3".
         */
        @SerializedName("eventType")
        @Expose
        private String eventType;

        public String getDate() {
            return date;
        }

        public String getEventName() {
            return eventName;
        }

        public String getEventDetails() {
            return eventDetails;
        }

        public String getEvimgmsg() {
            return evimgmsg;
        }

        /**
         * Returns the raw text unsplit, e.g. "1,3"; splitting on commas is left to the caller.
         */
        public String getEventType() {
            return eventType;
        }

    }

}
