/*
 * Holds the parsed JSON reply for an employee's list of online meetings, which Gson binds through
 * the @SerializedName key on each field. The top level carries a response status, a message and a
 * list of meeting entries, and each entry nests its own list of school and class pairs. Every
 * value, flags and times included, is kept as a String exactly as received, so callers parse or
 * compare the text themselves. The classes hold no logic: Gson fills the fields, and the getters
 * and setters only read or replace them.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmployeeMeetingModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("zoommeetinglstemployee")
    @Expose
    private List<Zoommeetinglstemployee> zoommeetinglstemployee = null;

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

    public List<Zoommeetinglstemployee> getZoommeetinglstemployee() {
        return zoommeetinglstemployee;
    }

    public void setZoommeetinglstemployee(List<Zoommeetinglstemployee> zoommeetinglstemployee) {
        this.zoommeetinglstemployee = zoommeetinglstemployee;
    }


    /**
     * One meeting entry. It is a non-static inner class, so building one by hand needs an
     * enclosing instance, as in model.new Zoommeetinglstemployee().
     */
    public class Zoommeetinglstemployee {

        /**
         * IsStart comes before the other fields, but declaration order has no effect on binding.
         * Gson pairs keys with fields by name, so fields and accessors may sit anywhere in the
         * class.
         */
        @SerializedName("IsStart")
        @Expose
        private String IsStart;

        public String getIsStart() {
            return IsStart;
        }

        public void setIsStart(String isStart) {
            IsStart = isStart;
        }

        /**
         * The API key and secret here, and the JWT token and SDK key and secret below, arrive as
         * plain strings. This class stores them exactly as received and neither checks nor derives
         * them.
         */
        @SerializedName("API_KEY")
        @Expose
        private String aPIKEY;
        @SerializedName("API_SECRET")
        @Expose
        private String aPISECRET;
        @SerializedName("JWTToken")
        @Expose
        private String jWTToken;
        @SerializedName("MeetingName")
        @Expose
        private String meetingName;
        @SerializedName("MeetingHost")
        @Expose
        private String meetingHost;
        @SerializedName("StartTime")
        @Expose
        private String startTime;
        @SerializedName("EndTime")
        @Expose
        private String endTime;
        @SerializedName("MeetingNumber")
        @Expose
        private String meetingNumber;
        @SerializedName("MID")
        @Expose
        private String mID;
        @SerializedName("MeetingPassword")
        @Expose
        private String meetingPassword;
        @SerializedName("Date")
        @Expose
        private String date;
        /**
         * Null when the ClassList key is absent. Its element type is this entry's own nested
         * ClassList, a distinct type from the same-named class in ZoomMeetingModel, so the lists
         * of the two models cannot be assigned to each other.
         */
        @SerializedName("ClassList")
        @Expose
        private List<ClassList> classList = null;
        @SerializedName("IsYoutube")
        @Expose
        private String isYoutube;
        @SerializedName("URL")
        @Expose
        private String uRL;
        @SerializedName("Isprevious")
        @Expose
        private String isprevious;
        @SerializedName("IsHost")
        @Expose
        private String isHost;
        /**
         * The Java name differs from the JSON key because the value is read from
         * isShowDownloadURL. Renaming this field or its accessors keeps binding intact, while
         * editing the annotation string stops the value from being filled.
         */
        @SerializedName("isShowDownloadURL")
        @Expose
        private String isDownloadRecording;
        @SerializedName("DownloadURL")
        @Expose
        private String downloadURL;
        @SerializedName("SchoolId")
        @Expose
        private String SchoolId;
        @SerializedName("SDK_KEY")
        @Expose
        private String sDKKEY;

        public String getSchoolId() {
            return SchoolId;
        }

        public void setSchoolId(String schoolId) {
            SchoolId = schoolId;
        }

        public String getSDKKEY() {
            return sDKKEY;
        }

        public void setSDKKEY(String sDKKEY) {
            this.sDKKEY = sDKKEY;
        }

        public String getSDKSECRET() {
            return sDKSECRET;
        }

        public void setSDKSECRET(String sDKSECRET) {
            this.sDKSECRET = sDKSECRET;
        }

        /**
         * Declared after its own getter and setter. Placement inside the class does not change how
         * Gson fills it.
         */
        @SerializedName("SDK_SECRET")
        @Expose
        private String sDKSECRET;

        /**
         * The capitalised identifier has no effect on binding, which still comes from the
         * ZoomEmail key in the annotation.
         */
        @SerializedName("ZoomEmail")
        @Expose
        private String ZoomEmail;

        public String getZoomEmail() {
            return ZoomEmail;
        }

        public void setZoomEmail(String zoomEmail) {
            ZoomEmail = zoomEmail;
        }

        public String getAPIKEY() {
            return aPIKEY;
        }

        public void setAPIKEY(String aPIKEY) {
            this.aPIKEY = aPIKEY;
        }

        public String getAPISECRET() {
            return aPISECRET;
        }

        public void setAPISECRET(String aPISECRET) {
            this.aPISECRET = aPISECRET;
        }

        public String getJWTToken() {
            return jWTToken;
        }

        public void setJWTToken(String jWTToken) {
            this.jWTToken = jWTToken;
        }

        public String getMeetingName() {
            return meetingName;
        }

        public void setMeetingName(String meetingName) {
            this.meetingName = meetingName;
        }

        public String getMeetingHost() {
            return meetingHost;
        }

        public void setMeetingHost(String meetingHost) {
            this.meetingHost = meetingHost;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getMeetingNumber() {
            return meetingNumber;
        }

        public void setMeetingNumber(String meetingNumber) {
            this.meetingNumber = meetingNumber;
        }

        public String getMID() {
            return mID;
        }

        public void setMID(String mID) {
            this.mID = mID;
        }

        public String getMeetingPassword() {
            return meetingPassword;
        }

        public void setMeetingPassword(String meetingPassword) {
            this.meetingPassword = meetingPassword;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getIsYoutube() {
            return isYoutube;
        }

        public void setIsYoutube(String isYoutube) {
            this.isYoutube = isYoutube;
        }

        public String getURL() {
            return uRL;
        }

        public void setURL(String uRL) {
            this.uRL = uRL;
        }

        public String getIsprevious() {
            return isprevious;
        }

        public void setIsprevious(String isprevious) {
            this.isprevious = isprevious;
        }

        public String getIsHost() {
            return isHost;
        }

        public void setIsHost(String isHost) {
            this.isHost = isHost;
        }

        public String getIsDownloadRecording() {
            return isDownloadRecording;
        }

        public void setIsDownloadRecording(String isDownloadRecording) {
            this.isDownloadRecording = isDownloadRecording;
        }

        public String getDownloadURL() {
            return downloadURL;
        }

        public void setDownloadURL(String downloadURL) {
            this.downloadURL = downloadURL;
        }

        public List<ClassList> getClassList() {
            return classList;
        }

        public void setClassList(List<ClassList> classList) {
            this.classList = classList;
        }

        /**
         * One school and class pair attached to a meeting entry. As a non-static inner class,
         * creating one directly needs an enclosing Zoommeetinglstemployee instance.
         */
        public class ClassList {

            @SerializedName("SchoolName")
            @Expose
            private String schoolName;
            @SerializedName("ClassName")
            @Expose
            private String className;

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

        }
    }
}
