/*
 * Gson mapping for a class's student list reply: response and message text and a studentList array
 * parsed into StudentList entries with ids, name, mobile, class and photo URL, all kept as text.
 * Each entry also carries an isSelected string that is not among the annotated server keys and is
 * read and written through its getter and setter. The list is null when the reply omits
 * studentList.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassWiseStudentListModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null rather than empty when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("studentList")
    @Expose
    private List<StudentList> studentList = null;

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

    public List<StudentList> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<StudentList> studentList) {
        this.studentList = studentList;
    }

    /**
     * Inner class, so creating an entry directly needs an enclosing model, e.g. model.new
     * StudentList().
     */
    public class StudentList {

        @SerializedName("studentName")
        @Expose
        private String studentName;
        @SerializedName("studId")
        @Expose
        private String studId;
        @SerializedName("schoolId")
        @Expose
        private String schoolId;
        @SerializedName("yearid")
        @Expose
        private String yearid;
        @SerializedName("mobilenumber")
        @Expose
        private String mobilenumber;
        @SerializedName("className")
        @Expose
        private String className;
        /**
         * Image address stored as given; nothing here checks or builds the URL.
         */
        @SerializedName("studImgURL")
        @Expose
        private String studImgURL;

        private String isSelected="false";

        public String getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(String isSelected) {
            this.isSelected = isSelected;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getStudId() {
            return studId;
        }

        public void setStudId(String studId) {
            this.studId = studId;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getYearid() {
            return yearid;
        }

        public void setYearid(String yearid) {
            this.yearid = yearid;
        }

        public String getMobilenumber() {
            return mobilenumber;
        }

        public void setMobilenumber(String mobilenumber) {
            this.mobilenumber = mobilenumber;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getStudImgURL() {
            return studImgURL;
        }

        public void setStudImgURL(String studImgURL) {
            this.studImgURL = studImgURL;
        }

    }

}
