/*
 * Gson parses a flat file list into FilesModal, whose ItemList rows each give a name, a kind code
 * and one URL.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilesModal {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("itemList")
    @Expose
    private List<ItemList> itemList = null;

    public String getResponse() {
        return response;
    }

    public List<ItemList> getItemList() {
        return itemList;
    }

    /**
     * Static, so rows can be created without a FilesModal instance.
     */
    public static class ItemList {

        @SerializedName("menuId")
        @Expose
        private String menuId;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * "1" image, "2" pdf, "3" audio.
         */
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("url")
        @Expose
        private String url;

        public String getMenuId() {
            return menuId;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        /**
         * One URL field serves every kind; type says whether it points at an image, pdf or audio.
         */
        public String getUrl() {
            return url;
        }

    }

}
