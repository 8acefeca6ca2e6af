package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Folder and file list of a module. The country list reuses it: folderinnerList then holds
 * one entry per country (id, name).
 */
public class FileFolderListModal {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("folderinnerList")
    @Expose
    private List<FolderinnerList> folderinnerList = null;
    /**
     * Cached as JSON and read back with a TypeToken, so FileinnerList must stay static.
     */
    @SerializedName("fileinnerList")
    @Expose
    private List<FileinnerList> fileinnerList = null;

    public String getResponse() {
        return response;
    }

    public List<FolderinnerList> getFolderinnerList() {
        return folderinnerList;
    }

    public List<FileinnerList> getFileinnerList() {
        return fileinnerList;
    }

    public static class FolderinnerList {

        @SerializedName("id")
        @Expose
        private String id;
        /**
         * English name.
         */
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Gujarati name, may hold HTML.
         */
        @SerializedName("nameGuj")
        @Expose
        private String nameGuj;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNameGuj() {
            return nameGuj;
        }

    }

    public static class FileinnerList {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("nameGuj")
        @Expose
        private String nameGuj;
        /**
         * The url fields are checked with isEmpty() without a null check, so send "" rather than
         * null.
         */
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("pdfUrl")
        @Expose
        private String pdfUrl;
        @SerializedName("audioUrl")
        @Expose
        private String audioUrl;
        @SerializedName("videoUrl")
        @Expose
        private String videoUrl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNameGuj() {
            return nameGuj;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getPdfUrl() {
            return pdfUrl;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

    }

}
