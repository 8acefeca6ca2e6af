/*
 * Holds the parsed JSON reply for a photo album list: a status, a message and a list of album
 * entries. Each entry carries ids, a name, photo and path values and a date in two forms. Gson
 * fills the fields by their @SerializedName keys, which here are lowercase and identical to the
 * field names, and every value stays a String.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoGalleryModal {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("albumDetail")
    @Expose
    private List<AlbumDetail> albumDetail = null;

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

    public List<AlbumDetail> getAlbumDetail() {
        return albumDetail;
    }

    public void setAlbumDetail(List<AlbumDetail> albumDetail) {
        this.albumDetail = albumDetail;
    }


    /**
     * One album entry. As a non-static inner class, building one by hand needs an enclosing
     * PhotoGalleryModal instance.
     */
    public class AlbumDetail {

        @SerializedName("albumid")
        @Expose
        private String albumid;
        @SerializedName("albumname")
        @Expose
        private String albumname;
        @SerializedName("webviewphoto")
        @Expose
        private String webviewphoto;
        @SerializedName("schoolid")
        @Expose
        private String schoolid;
        @SerializedName("mainpath")
        @Expose
        private String mainpath;
        /**
         * Both date values below stay strings, and text comparison orders them character by
         * character, so "9" sorts after "10". Parse them before ordering by time.
         */
        @SerializedName("datetimestr")
        @Expose
        private String datetimestr;
        @SerializedName("dateticks")
        @Expose
        private String dateticks;
        /**
         * Kept as text like the other ids in this entry, so comparing ids means string equality,
         * not numeric equality.
         */
        @SerializedName("classsecid")
        @Expose
        private String classsecid;

        public String getAlbumid() {
            return albumid;
        }

        public void setAlbumid(String albumid) {
            this.albumid = albumid;
        }

        public String getAlbumname() {
            return albumname;
        }

        public void setAlbumname(String albumname) {
            this.albumname = albumname;
        }

        public String getWebviewphoto() {
            return webviewphoto;
        }

        public void setWebviewphoto(String webviewphoto) {
            this.webviewphoto = webviewphoto;
        }

        public String getSchoolid() {
            return schoolid;
        }

        public void setSchoolid(String schoolid) {
            this.schoolid = schoolid;
        }

        public String getMainpath() {
            return mainpath;
        }

        public void setMainpath(String mainpath) {
            this.mainpath = mainpath;
        }

        public String getDatetimestr() {
            return datetimestr;
        }

        public void setDatetimestr(String datetimestr) {
            this.datetimestr = datetimestr;
        }

        public String getDateticks() {
            return dateticks;
        }

        public void setDateticks(String dateticks) {
            this.dateticks = dateticks;
        }

        public String getClasssecid() {
            return classsecid;
        }

        public void setClasssecid(String classsecid) {
            this.classsecid = classsecid;
        }

    }
}
