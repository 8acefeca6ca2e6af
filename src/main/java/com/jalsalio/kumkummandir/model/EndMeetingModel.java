package com.jalsalio.kumkummandir.model;

/**
 * Body of the meeting SMS, notification, delete and close calls. Nothing calls those endpoints,
 * so no member is read.
 */
public class EndMeetingModel {

}
