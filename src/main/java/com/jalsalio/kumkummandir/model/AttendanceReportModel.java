/*
 * Gson mapping for an attendance report reply: status text under "Response" and "Message" plus
 * four lists, for present and absent students and present and absent staff. The student lists use
 * PresentStudentDetail and AbsentStudentDetail, which carry the same keys. Both staff lists hold
 * PresentStaffList entries, so absent staff are read with the staff shape of name, mobile, joining
 * time and meeting name. AbsentStaffLists describes a student-shaped record with a loosely typed
 * joining time. Each list stays null when its key is missing from the reply, and the inner classes
 * are non-static, so hand-made instances need an enclosing report object.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceReportModel {

    /**
     * Capitalised keys here, unlike the lowercase "response" and "message" of the other reply
     * models, and Gson matches them case-sensitively.
     */
    @SerializedName("Response")
    @Expose
    private String response;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("PresentStudentDetails")
    @Expose
    private List<PresentStudentDetail> presentStudentDetails = null;
    @SerializedName("AbsentStudentDetails")
    @Expose
    private List<AbsentStudentDetail> absentStudentDetails = null;
    /**
     * Declared with the PresentStaffList element type, so each absent staff entry is filled from
     * the StaffName, Mobile, JoiningTime and MeetingName keys.
     */
    @SerializedName("AbsentStaffLists")
    @Expose
    private List<PresentStaffList> absentStaffLists = null;
    @SerializedName("PresentStaffLists")
    @Expose
    private List<PresentStaffList> presentStaffLists = null;

    /**
     * Returns the list field itself, so changes made through it show up in later calls.
     */
    public List<PresentStaffList> getAbsentStaffLists() {
        return absentStaffLists;
    }

    public void setAbsentStaffLists(List<PresentStaffList> absentStaffLists) {
        this.absentStaffLists = absentStaffLists;
    }

    public List<PresentStaffList> getPresentStaffLists() {
        return presentStaffLists;
    }

    public void setPresentStaffLists(List<PresentStaffList> presentStaffLists) {
        this.presentStaffLists = presentStaffLists;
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

    public List<PresentStudentDetail> getPresentStudentDetails() {
        return presentStudentDetails;
    }

    public void setPresentStudentDetails(List<PresentStudentDetail> presentStudentDetails) {
        this.presentStudentDetails = presentStudentDetails;
    }

    public List<AbsentStudentDetail> getAbsentStudentDetails() {
        return absentStudentDetails;
    }

    public void setAbsentStudentDetails(List<AbsentStudentDetail> absentStudentDetails) {
        this.absentStudentDetails = absentStudentDetails;
    }

    /**
     * Student-shaped record despite its name, with studentName, studentrollno and ClassName keys;
     * Gson fills it only where a field or list is declared with this type.
     */
    public class AbsentStaffLists {

        @SerializedName("studentName")
        @Expose
        private String studentName;
        @SerializedName("studentrollno")
        @Expose
        private String studentrollno;
        @SerializedName("ClassName")
        @Expose
        private String className;
        /**
         * Typed Object, unlike the String joining time in the other classes, so a string, number
         * or null in the reply is kept in whatever form Gson produces, e.g. a numeric 930 becomes
         * the Double 930.0.
         */
        @SerializedName("JoiningTime")
        @Expose
        private Object joiningTime;
        @SerializedName("MeetingName")
        @Expose
        private String meetingName;

        public String getStudentrollno() {
            return studentrollno;
        }

        public void setStudentrollno(String studentrollno) {
            this.studentrollno = studentrollno;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public Object getJoiningTime() {
            return joiningTime;
        }

        public void setJoiningTime(Object joiningTime) {
            this.joiningTime = joiningTime;
        }

        public String getMeetingName() {
            return meetingName;
        }

        public void setMeetingName(String meetingName) {
            this.meetingName = meetingName;
        }

    }
    /**
     * Staff attendance row used for both the present and absent staff lists; all four values,
     * including the joining time, are plain text as sent.
     */
    public class PresentStaffList {

        @SerializedName("StaffName")
        @Expose
        private String staffName;
        @SerializedName("Mobile")
        @Expose
        private String mobile;
        /**
         * Kept as the server's text with no parsing, so its format is whatever the reply uses.
         */
        @SerializedName("JoiningTime")
        @Expose
        private String joiningTime;
        @SerializedName("MeetingName")
        @Expose
        private String meetingName;

        public String getStaffName() {
            return staffName;
        }

        public void setStaffName(String staffName) {
            this.staffName = staffName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getJoiningTime() {
            return joiningTime;
        }

        public void setJoiningTime(String joiningTime) {
            this.joiningTime = joiningTime;
        }

        public String getMeetingName() {
            return meetingName;
        }

        public void setMeetingName(String meetingName) {
            this.meetingName = meetingName;
        }

    }

    /**
     * Present student row with the same six keys and types as AbsentStudentDetail, so code reading
     * either list can use the same getters by name.
     */
    public class PresentStudentDetail {

        /**
         * Key "MobileNo" and the field share a capitalised name; the setter assigns it without
         * this because the parameter mobileNo differs in case.
         */
        @SerializedName("MobileNo")
        @Expose
        private String MobileNo;

        @SerializedName("studentName")
        @Expose
        private String studentName;
        /**
         * Roll number is text, so ordering by it is string ordering, e.g. "10" sorts before "9".
         */
        @SerializedName("studentrollno")
        @Expose
        private String studentrollno;
        @SerializedName("ClassName")
        @Expose
        private String className;
        /**
         * Joining time as text; a JSON null leaves it null, so display code must handle that.
         */
        @SerializedName("JoiningTime")
        @Expose
        private String joiningTime;
        @SerializedName("MeetingName")
        @Expose
        private String meetingName;

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

        public String getStudentrollno() {
            return studentrollno;
        }

        public void setStudentrollno(String studentrollno) {
            this.studentrollno = studentrollno;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getJoiningTime() {
            return joiningTime;
        }

        public void setJoiningTime(String joiningTime) {
            this.joiningTime = joiningTime;
        }

        public String getMeetingName() {
            return meetingName;
        }

        public void setMeetingName(String meetingName) {
            this.meetingName = meetingName;
        }

    }

    /**
     * Absent student row with the same keys as PresentStudentDetail; which list an entry lands in
     * depends only on whether it came under PresentStudentDetails or AbsentStudentDetails.
     */
    public class AbsentStudentDetail {


        @SerializedName("MobileNo")
        @Expose
        private String MobileNo;

        @SerializedName("studentName")
        @Expose
        private String studentName;
        @SerializedName("studentrollno")
        @Expose
        private String studentrollno;
        @SerializedName("ClassName")
        @Expose
        private String className;
        /**
         * Also a String here, so a null or empty value in the reply reaches callers as null or ""
         * rather than failing to parse.
         */
        @SerializedName("JoiningTime")
        @Expose
        private String joiningTime;
        @SerializedName("MeetingName")
        @Expose
        private String meetingName;

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

        public String getStudentrollno() {
            return studentrollno;
        }

        public void setStudentrollno(String studentrollno) {
            this.studentrollno = studentrollno;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getJoiningTime() {
            return joiningTime;
        }

        public void setJoiningTime(String joiningTime) {
            this.joiningTime = joiningTime;
        }

        public String getMeetingName() {
            return meetingName;
        }

        public void setMeetingName(String meetingName) {
            this.meetingName = meetingName;
        }

    }

}
