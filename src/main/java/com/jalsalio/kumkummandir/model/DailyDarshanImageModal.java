/*
 * Gson reads a darshan photo response into a two-level tree: DailyDarshanImageModal holds a list
 * of DarshanImageList groups, and each group holds its DarshanImage photos. Keys come from
 * @SerializedName, and every getter returns the parsed value as is, with no setters.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Daily darshan photos grouped by temple.
 */
public class DailyDarshanImageModal {

    @SerializedName("response")
    @Expose
    private String response;
    /**
     * Null when the key is missing, since Gson leaves absent fields at their initial value.
     */
    @SerializedName("darshanImageList")
    @Expose
    private List<DarshanImageList> darshanImageList = null;

    public String getResponse() {
        return response;
    }

    public List<DarshanImageList> getDarshanImageList() {
        return darshanImageList;
    }

    /**
     * Static nested class, so it can be instantiated on its own without an outer instance.
     */
    public static class DarshanImageList {

        /**
         * Temple id.
         */
        @SerializedName("id")
        @Expose
        private String id;
        /**
         * Temple name, may hold HTML.
         */
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Callers call size() on it unguarded, so send [] rather than null.
         */
        @SerializedName("darshanImage")
        @Expose
        private List<DarshanImage> darshanImage = null;

        /**
         * The id is kept as text, so comparing ids needs equals rather than ==.
         */
        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<DarshanImage> getDarshanImage() {
            return darshanImage;
        }

    }

    public static class DarshanImage {

        @SerializedName("imgId")
        @Expose
        private String imgId;
        @SerializedName("imgName")
        @Expose
        private String imgName;
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("time")
        @Expose
        private String time;

        public String getImgId() {
            return imgId;
        }

        public String getImgName() {
            return imgName;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Date and time arrive as separate raw strings; nothing here parses or joins them.
         */
        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

    }

}
