/*
 * Mutable holder for one event row, filled field by field through setters rather than by Gson,
 * since no field carries a JSON annotation.
 */
package com.jalsalio.kumkummandir.model;

/**
 * One event row of the selected calendar day, built on the device from CalendarModel data.
 */
public class CalendarListModel {

    /**
     * Each field starts null; a getter called before its matching setter returns null, so a row
     * built without setImageUrl has no image URL.
     */
    private String title;
    private String date;
    private String description;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
