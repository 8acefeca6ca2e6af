package com.jalsalio.kumkummandir.model;

/**
 * Date and image of one calendar entry, for CalendatImageDataAdapter.
 */
public class CalendarImageListModel {

    private String date;
    private String imageUrl;

    public String getDate() {
        return date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

}
