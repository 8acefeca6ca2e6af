/*
 * Gson reads the temple file list into GetFileListModal, each TempleFilesList row naming an item
 * and giving separate audio, image and video URLs.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFileListModal {

    @SerializedName("response")
    @Expose
    private String response;
    /**
     * Null when the JSON lacks templeFilesList, since Gson leaves missing fields at their initial
     * value.
     */
    @SerializedName("templeFilesList")
    @Expose
    private List<TempleFilesList> templeFilesList = null;

    public String getResponse() {
        return response;
    }

    public List<TempleFilesList> getTempleFilesList() {
        return templeFilesList;
    }

    public static class TempleFilesList {

        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Each URL field is independent; a row whose JSON omits one has null there.
         */
        @SerializedName("audioUrl")
        @Expose
        private String audioUrl;
        @SerializedName("imgUrl")
        @Expose
        private String imgUrl;
        @SerializedName("videoUrl")
        @Expose
        private String videoUrl;

        public String getName() {
            return name;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

    }

}
