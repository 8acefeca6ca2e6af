package com.jalsalio.kumkummandir.model;

/**
 * Element type of S3fileListActivity's folder list; no member of it is used.
 */
public class S3fileModal {

}
