/*
 * Holds the parsed JSON reply behind a home screen: status, message, last-updated time, server
 * date, app-update values, a profile picture value, group details, a school list and a nested set
 * of section values. Gson fills the fields by their @SerializedName keys, and the getters and
 * setters only read or replace them. The nested HomeArrayList groups one String per section key.
 * All values are Strings, so any date, flag or count must be parsed by the caller.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Some accessors use irregular casing, such as getprofilePic and getisAppUpdate, which
 * JavaBeans-style tools would not map to the usual property names. Gson is unaffected because it
 * reads and writes the fields directly.
 */
public class HomeModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("lastUpdatedTime")
    @Expose
    private String lastUpdatedTime;

    /**
     * A single object, not a list, despite its name. It stays null when the key is absent, so
     * check it before reading any section.
     */
    @SerializedName("HomeArrayList")
    @Expose
    private HomeArrayList homeArrayList;

    /**
     * Gson uses this no-argument constructor to create the instance before filling its fields.
     * Calling it directly gives a model whose fields are all null.
     */
    public HomeModel() {
    }

    @SerializedName("schoolList")
    private List<String> schoolDdlList;

    @SerializedName("profilePic")
    @Expose
    private String profilePic;

    public String getprofilePic() {
        return profilePic;
    }

    public void setprofilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    /**
     * isAppUpdate, isAppUpdate1 and isAppUpdate1msg are three independent keys. Nothing in this
     * class ties them together, so each one is read and interpreted separately by its caller.
     */
    @SerializedName("isAppUpdate")
    @Expose
    private String isAppUpdate;

    public String getisAppUpdate() {
        return isAppUpdate;
    }

    public void setisAppUpdate(String isAppUpdate) {
        this.isAppUpdate = isAppUpdate;
    }

    @SerializedName("isAppUpdate1")
    @Expose
    private String isAppUpdate1;

    public String getisAppUpdate1() {
        return isAppUpdate1;
    }

    public void setisAppUpdate1(String isAppUpdate1) {
        this.isAppUpdate1 = isAppUpdate1;
    }

    @SerializedName("isAppUpdate1msg")
    @Expose
    private String isAppUpdate1msg;

    public String getisAppUpdate1msg() {
        return isAppUpdate1msg;
    }

    public void setisAppUpdate1msg(String isAppUpdate1msg) {
        this.isAppUpdate1msg = isAppUpdate1msg;
    }

    public String getGroupDetails() {
        return groupDetails;
    }

    public void setGroupDetails(String groupDetails) {
        this.groupDetails = groupDetails;
    }

    /**
     * groupDetails is declared after its accessors; Gson binds by key, so its position does not
     * matter.
     */
    @SerializedName("GroupDetails")
    @Expose
    private String groupDetails;

    @SerializedName("ServerDate")
    @Expose
    private String serverDate;

    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    /**
     * Kept as raw text with no date format enforced here, so callers must parse it before
     * comparing it with serverDate or any other date.
     */
    @SerializedName("HomeWorkNoteDoneDate")
    @Expose
    private String homeWorkNoteDoneDate;

    public String getHomeWorkNoteDoneDate() {
        return homeWorkNoteDoneDate;
    }

    public void setHomeWorkNoteDoneDate(String homeWorkNoteDoneDate) {
        this.homeWorkNoteDoneDate = homeWorkNoteDoneDate;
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

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public HomeArrayList getHomeArrayList() {
        return homeArrayList;
    }

    public void setHomeArrayList(HomeArrayList homeArrayList) {
        this.homeArrayList = homeArrayList;
    }

    public List<String> getSchoolDdlList() {
        return schoolDdlList;
    }

    public void setSchoolDdlList(List<String> schoolDdlList) {
        this.schoolDdlList = schoolDdlList;
    }

    /**
     * Non-static inner class with one String per home-screen section key. Gson sets only the keys
     * present in the reply and leaves the rest null.
     */
    public class HomeArrayList {
        @SerializedName("TodayFeeSection")
        @Expose
        private String todayFeeSection;
        @SerializedName("homeworkSection")
        @Expose
        private String homeworkSection;
        @SerializedName("BlogSection")
        @Expose
        private String blogSection;
        @SerializedName("AttendanceSection")
        @Expose
        private String attendanceSection;
        @SerializedName("RecentAlbumSection")
        @Expose
        private String recentAlbumSection;

        @SerializedName("PrincipalAttendSection")
        @Expose
        private String principalAttendSection;

        @SerializedName("ModuleSection")
        @Expose
        private String moduleSection;

        public String getModuleSection() {
            return moduleSection;
        }

        public void setModuleSection(String moduleSection) {
            this.moduleSection = moduleSection;
        }

        public String getPrincipalAttendSection() {
            return principalAttendSection;
        }

        public void setPrincipalAttendSection(String principalAttendSection) {
            this.principalAttendSection = principalAttendSection;
        }

        public String getUploadMessage() {
            return uploadMessage;
        }

        public void setUploadMessage(String uploadMessage) {
            this.uploadMessage = uploadMessage;
        }

        public String getUploadPhoto() {
            return uploadPhoto;
        }

        public void setUploadPhoto(String uploadPhoto) {
            this.uploadPhoto = uploadPhoto;
        }

        /**
         * uploadMessage and uploadPhoto are declared after the getters and setters that use them,
         * which Java and Gson both accept.
         */
        @SerializedName("uploadMessage")
        @Expose
        private String uploadMessage;

        @SerializedName("uploadPhoto")
        @Expose
        private String uploadPhoto;

        @SerializedName("FeesBlogSection")
        @Expose
        private String FeesBlogSection;

        /**
         * The annotation string must match the incoming key exactly, including its spelling.
         * Changing the letters here would stop this field from being filled.
         */
        @SerializedName("MesaageBlogSection")
        @Expose
        private String MesaageBlogSection;

        @SerializedName("PhotoBlogSection")
        @Expose
        private String PhotoBlogSection;

        @SerializedName("StudentBlogSection")
        @Expose
        private String StudentBlogSection;

        @SerializedName("EmployeeBlogSection")
        @Expose
        private String EmployeeBlogSection;

        @SerializedName("MyProfileBlogSection")
        @Expose
        private String MyProfileBlogSection;

        /**
         * Filled from the JSON key Feedback, not FeedbackBlog. No getter or setter in this class
         * exposes it, so only reflection-based code such as Gson reaches it.
         */
        @SerializedName("Feedback")
        @Expose
        private String FeedbackBlog;

        public String getFeesBlogSection() {
            return FeesBlogSection;
        }

        public void setFeesBlogSection(String feesBlogSection) {
            FeesBlogSection = feesBlogSection;
        }

        public String getMesaageBlogSection() {
            return MesaageBlogSection;
        }

        public void setMesaageBlogSection(String mesaageBlogSection) {
            MesaageBlogSection = mesaageBlogSection;
        }

        public String getPhotoBlogSection() {
            return PhotoBlogSection;
        }

        public void setPhotoBlogSection(String photoBlogSection) {
            PhotoBlogSection = photoBlogSection;
        }

        public String getStudentBlogSection() {
            return StudentBlogSection;
        }

        public void setStudentBlogSection(String studentBlogSection) {
            StudentBlogSection = studentBlogSection;
        }

        public String getEmployeeBlogSection() {
            return EmployeeBlogSection;
        }

        public void setEmployeeBlogSection(String employeeBlogSection) {
            EmployeeBlogSection = employeeBlogSection;
        }

        public String getMyProfileBlogSection() {
            return MyProfileBlogSection;
        }

        public void setMyProfileBlogSection(String myProfileBlogSection) {
            MyProfileBlogSection = myProfileBlogSection;
        }

        public String getTodayFeeSection() {
            return todayFeeSection;
        }

        public void setTodayFeeSection(String todayFeeSection) {
            this.todayFeeSection = todayFeeSection;
        }

        public String getHomeworkSection() {
            return homeworkSection;
        }

        public void setHomeworkSection(String homeworkSection) {
            this.homeworkSection = homeworkSection;
        }

        public String getAttendanceSection() {
            return attendanceSection;
        }

        public void setAttendanceSection(String attendanceSection) {
            this.attendanceSection = attendanceSection;
        }

        public String getRecentAlbumSection() {
            return recentAlbumSection;
        }

        public void setRecentAlbumSection(String recentAlbumSection) {
            this.recentAlbumSection = recentAlbumSection;
        }

        public String getBlogSection() {
            return blogSection;
        }

        public void setBlogSection(String blogSection) {
            this.blogSection = blogSection;
        }
    }
}
