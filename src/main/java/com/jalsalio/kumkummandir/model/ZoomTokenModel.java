package com.jalsalio.kumkummandir.model;

/**
 * Body of getZoomIdUserDetails. Nothing calls that endpoint, so no member is read.
 */
public class ZoomTokenModel {

}
