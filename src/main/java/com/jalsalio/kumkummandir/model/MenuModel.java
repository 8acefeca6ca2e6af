package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Menu response. Also carries the splash image, background images and the update flag.
 */
public class MenuModel {

    @SerializedName("response")
    @Expose
    private String response;
    /**
     * Module tiles. Cached as JSON and read back with a TypeToken, so Menu must stay a static
     * class with a no-argument constructor.
     */
    @SerializedName("itemList")
    @Expose
    private List<Menu> itemList = null;
    @SerializedName("privacypolicy")
    @Expose
    private String privacypolicy;
    /**
     * Null means no splash handling at all: the background list, update flag and appUrl are
     * skipped too.
     */
    @SerializedName("splashUrl")
    @Expose
    private String splashUrl;
    @SerializedName("backImgList")
    @Expose
    private String[] backImgList;
    /**
     * Update mode, "0" to "4".
     */
    @SerializedName("isUpdated")
    @Expose
    private String isUpdated;
    @SerializedName("appUrl")
    @Expose
    private String appUrl;

    public String getResponse() {
        return response;
    }

    public List<Menu> getItemList() {
        return itemList;
    }

    public String getprivacypolicy() {
        return privacypolicy;
    }

    public String getSplashUrl() {
        return splashUrl;
    }

    public String[] getBackImgList() {
        return backImgList;
    }

    public String getisUpdated() {
        return isUpdated;
    }

    public String getappUrl() {
        return appUrl;
    }

    public static class Menu {

        /**
         * Numeric module id as text; callers run Integer.parseInt on it.
         */
        @SerializedName("id")
        @Expose
        private String id;
        /**
         * Gujarati label, may hold HTML.
         */
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * English label, may hold HTML.
         */
        @SerializedName("engName")
        @Expose
        private String engName;
        /**
         * Default image URL of the module.
         */
        @SerializedName("type")
        @Expose
        private String defaultImg;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEngName() {
            return engName;
        }

        public String getDefaultImg() {
            return defaultImg;
        }

    }

}
