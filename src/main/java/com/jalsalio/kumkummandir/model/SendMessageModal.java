/*
 * Gson model of a class list reply. The top-level object carries response, message and a list of
 * ClassList rows. Each row pairs a school with one of its classes and adds two device-side fields,
 * studentIds and isSelected. Those two fields have no JSON key annotations and are changed only
 * through their setters.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Class list for messaging and album upload. SendMessage, UploadPhotos and DeleteAlbum also
 * answer with this class, filling only response and message.
 */
public class SendMessageModal {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("classList")
    @Expose
    private List<ClassList> classList = null;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<ClassList> getClassList() {
        return classList;
    }

    public static class ClassList {

        @SerializedName("schoolId")
        @Expose
        private String schoolId;
        @SerializedName("schoolName")
        @Expose
        private String schoolName;
        /**
         * "" marks a school header row.
         */
        @SerializedName("classId")
        @Expose
        private String classId;
        @SerializedName("className")
        @Expose
        private String className;
        /**
         * Set on the device: "all", "#"-joined student ids, or "".
         */
        private String studentIds;
        /**
         * Held as the text "true" or "false" rather than a boolean, so compare with equals; every
         * new row starts unselected.
         */
        private String isSelected = "false";

        public String getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public String getStudentIds() {
            return studentIds;
        }

        public void setStudentIds(String studentIds) {
            this.studentIds = studentIds;
        }

        public String getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(String isSelected) {
            this.isSelected = isSelected;
        }

    }

}
