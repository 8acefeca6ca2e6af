package com.jalsalio.kumkummandir.model;

/**
 * One entry of the calendar legend: a dot colour (flag 1 red, 2 green, 3 grey) and its label.
 */
public class CalendarEventModal {

    private int id;
    private int flag;
    private String name;

    public CalendarEventModal(int id, int flag, String name) {
        this.id = id;
        this.flag = flag;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }

}
