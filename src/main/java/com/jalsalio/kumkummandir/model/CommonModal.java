package com.jalsalio.kumkummandir.model;

/**
 * Holder of small shared types. Strlist is only used as an element type, with no members.
 */
public class CommonModal {

    public static class Strlist {

    }

}
