/*
 * Gson model of the time slots reply. The slot list sits one level down, inside the object under
 * the "Data" key, so a caller reads getData().getTimeSlotList(). Each TimeSlotList entry then
 * gives an id and a display name.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Time slots of a date. Keys follow AppointmentListUserModal ("Data", then Pascal case inside).
 * SetAppointment and deleteAppointment also answer with this class, filling only response and
 * message.
 */
public class TimeSlotsModel {

    /**
     * Null when the reply has no "Data" key, as in the SetAppointment and deleteAppointment
     * answers, so check it before calling getTimeSlotList.
     */
    @SerializedName("Data")
    @Expose
    private Data data;
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;

    public Data getData() {
        return data;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public static class Data {

        @SerializedName("TimeSlotList")
        @Expose
        private List<TimeSlotList> timeSlotList = null;

        public List<TimeSlotList> getTimeSlotList() {
            return timeSlotList;
        }

    }

    /**
     * Declared beside Data rather than inside it, though only Data's list holds these entries.
     */
    public static class TimeSlotList {

        @SerializedName("TimeSlotId")
        @Expose
        private String timeSlotId;
        @SerializedName("TimeSlotName")
        @Expose
        private String timeSlotName;

        public String getTimeSlotId() {
            return timeSlotId;
        }

        public String getTimeSlotName() {
            return timeSlotName;
        }

    }

}
