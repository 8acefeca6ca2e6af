/*
 * Gson mapping for a server reply about a user's appointments: top-level status text, a message, a
 * loosely typed colour code, and a Data wrapper whose AppointMentList array becomes a list of
 * AppointMentList entries. Parsing fills the fields by their JSON keys. Callers reach the entries
 * through getData() then getAppointMentList(), and either can return null when the reply omits
 * that key. Every appointment value, including counts and flags, arrives as text.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointmentListUserModal {

    @SerializedName("Data")
    @Expose
    private Data data;
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Typed Object so any JSON value is accepted; Gson hands back a String, Double, Boolean, map
     * or list to match, e.g. 5 arrives as the Double 5.0, and callers must check the type before
     * use.
     */
    @SerializedName("ColorCode")
    @Expose
    private Object colorCode;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getColorCode() {
        return colorCode;
    }

    public void setColorCode(Object colorCode) {
        this.colorCode = colorCode;
    }

    /**
     * Inner, not static, so building one by hand needs an enclosing AppointmentListUserModal
     * instance, as in outer.new Data().
     */
    public class Data {

        @SerializedName("AppointMentList")
        @Expose
        private List<AppointMentList> appointMentList = null;

        public List<AppointMentList> getAppointMentList() {
            return appointMentList;
        }

        public void setAppointMentList(List<AppointMentList> appointMentList) {
            this.appointMentList = appointMentList;
        }

    }

    public class AppointMentList {

        @SerializedName("AppointMentId")
        @Expose
        private String appointMentId;
        @SerializedName("UserId")
        @Expose
        private String userId;
        @SerializedName("TimeSlotId")
        @Expose
        private String timeSlotId;
        @SerializedName("BookByName")
        @Expose
        private String bookByName;
        @SerializedName("BookByContactNo")
        @Expose
        private String bookByContactNo;
        /**
         * Head count kept as text, e.g. "3", so arithmetic needs a parse first.
         */
        @SerializedName("NoofPerson")
        @Expose
        private String noofPerson;
        @SerializedName("DateofAppoinment")
        @Expose
        private String dateofAppoinment;
        @SerializedName("TimeSlot")
        @Expose
        private String timeSlot;
        @SerializedName("IsUpComing")
        @Expose
        private String IsUpComing;
        @SerializedName("IsDeletebuttonshow")
        @Expose
        private String IsDeletebuttonshow;


        public String getIsDeletebuttonshow() {
            return IsDeletebuttonshow;
        }

        public void setIsDeletebuttonshow(String isDeletebuttonshow) {
            IsDeletebuttonshow = isDeletebuttonshow;
        }

        public String getIsUpComing() {
            return IsUpComing;
        }

        public void setIsUpComing(String isUpComing) {
            IsUpComing = isUpComing;
        }

        public String getAppointMentId() {
            return appointMentId;
        }

        public void setAppointMentId(String appointMentId) {
            this.appointMentId = appointMentId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTimeSlotId() {
            return timeSlotId;
        }

        public void setTimeSlotId(String timeSlotId) {
            this.timeSlotId = timeSlotId;
        }

        public String getBookByName() {
            return bookByName;
        }

        public void setBookByName(String bookByName) {
            this.bookByName = bookByName;
        }

        public String getBookByContactNo() {
            return bookByContactNo;
        }

        public void setBookByContactNo(String bookByContactNo) {
            this.bookByContactNo = bookByContactNo;
        }

        public String getNoofPerson() {
            return noofPerson;
        }

        public void setNoofPerson(String noofPerson) {
            this.noofPerson = noofPerson;
        }

        public String getDateofAppoinment() {
            return dateofAppoinment;
        }

        public void setDateofAppoinment(String dateofAppoinment) {
            this.dateofAppoinment = dateofAppoinment;
        }

        public String getTimeSlot() {
            return timeSlot;
        }

        public void setTimeSlot(String timeSlot) {
            this.timeSlot = timeSlot;
        }

    }
}
