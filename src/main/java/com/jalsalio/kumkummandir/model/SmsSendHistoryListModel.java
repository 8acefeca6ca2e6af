package com.jalsalio.kumkummandir.model;

/**
 * Body of GetActiveInactiveConfig. Nothing calls that endpoint, so no member is read.
 */
public class SmsSendHistoryListModel {
}
