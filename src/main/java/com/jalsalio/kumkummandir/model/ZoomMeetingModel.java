/*
 * Holds the parsed JSON reply for a list of online meetings: status, message, an ishide value, an
 * isadmin value and a list of meeting entries, each with a nested list of school and class pairs.
 * Gson fills the fields by their @SerializedName keys, and the accessors only read or replace
 * them. Its entry type mirrors the one in EmployeeMeetingModel but carries fewer keys: no
 * JWTToken, IsHost, SchoolId, ZoomEmail or SDK key and secret. All values, flags included, stay
 * Strings.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The entry types of this model and EmployeeMeetingModel are separate classes with no shared
 * supertype. Code that handles both replies has to read each model through its own accessors.
 */
public class ZoomMeetingModel {

    @SerializedName("response")
    @Expose
    private String response;

    public String getIshide() {
        return ishide;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    /**
     * ishide is declared after its accessors. Gson binds by key, so moving it does not affect
     * parsing.
     */
    @SerializedName("ishide")
    @Expose
    private String ishide;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("zoommeetinglst")
    @Expose
    private List<Zoommeetinglst> zoommeetinglst = null;
    /**
     * A top-level value of the reply, read through the lowercase accessor getisadmin and kept as a
     * String like every other flag here.
     */
    @SerializedName("isadmin")
    @Expose
    private String isadmin;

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

    public String getisadmin() {
        return isadmin;
    }

    public void setisadmin(String isadmin) {
        this.isadmin = isadmin;
    }

    public List<Zoommeetinglst> getZoommeetinglst() {
        return zoommeetinglst;
    }

    public void setZoommeetinglst(List<Zoommeetinglst> zoommeetinglst) {
        this.zoommeetinglst = zoommeetinglst;
    }

    /**
     * One meeting entry. It is a non-static inner class, so direct creation needs an enclosing
     * instance, as in model.new Zoommeetinglst().
     */
    public class Zoommeetinglst {

        @SerializedName("API_KEY")
        @Expose
        private String aPIKEY;
        @SerializedName("API_SECRET")
        @Expose
        private String aPISECRET;


        public String getIsStart() {
            return IsStart;
        }

        public void setIsStart(String isStart) {
            IsStart = isStart;
        }

        /**
         * IsStart sits below its accessors; field position in the class has no effect on how Gson
         * fills it.
         */
        @SerializedName("IsStart")
        @Expose
        private String IsStart;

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
         * Null when the ClassList key is absent. Its elements are this entry's own nested
         * ClassList type.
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
        /**
         * The JSON key is isShowDownloadURL while the Java name is isDownloadRecording. Binding
         * follows the annotation, so edit the annotation string only if the incoming key changes.
         */
        @SerializedName("isShowDownloadURL")
        @Expose
        private String isDownloadRecording;
        @SerializedName("DownloadURL")
        @Expose
        private String downloadURL;

        public List<ClassList> getClassList() {
            return classList;
        }

        public void setClassList(List<ClassList> classList) {
            this.classList = classList;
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
        /**
         * One school and class pair. It reads the same keys as EmployeeMeetingModel's ClassList
         * but is a separate type, and as a non-static inner class it needs an enclosing
         * Zoommeetinglst instance to be created directly.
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
