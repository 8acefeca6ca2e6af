/*
 * Gson model shared by two replies. One reply carries the storage keys and bucket names for
 * uploads, with uploadLocation telling which set applies. The other is the city list, which
 * arrives as JSON text inside id and must be parsed a second time.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Storage details from GetS3Details, and the city list from GetCityCountryList.
 */
public class UploadPhotosModel {

    @SerializedName("response")
    @Expose
    private String response;
    /**
     * S3 access key id for GetS3Details. GetCityCountryList puts a JSON text here instead:
     * {"array":[{"name":..,"state":..}]}.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * secretKey and bucket pair with id for S3; the _DigitalOcean fields form the second set,
     * which has its own endpoint.
     */
    @SerializedName("secretKey")
    @Expose
    private String secretKey;
    @SerializedName("bucket")
    @Expose
    private String bucket;
    @SerializedName("S3_Access_Key_DigitalOcean")
    @Expose
    private String S3_Access_Key_DigitalOcean;
    @SerializedName("S3_Secret_Key_DigitalOcean")
    @Expose
    private String S3_Secret_Key_DigitalOcean;
    /**
     * "0" S3, "1" DigitalOcean, "2" both.
     */
    @SerializedName("uploadLocation")
    @Expose
    private String uploadLocation;
    @SerializedName("EndPointURL_DigitalOcean")
    @Expose
    private String EndPointURL_DigitalOcean;
    @SerializedName("bucket_DigitalOcean")
    @Expose
    private String bucket_DigitalOcean;

    public String getResponse() {
        return response;
    }

    public String getId() {
        return id;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getBucket() {
        return bucket;
    }

    public String getS3_Access_Key_DigitalOcean() {
        return S3_Access_Key_DigitalOcean;
    }

    public String getS3_Secret_Key_DigitalOcean() {
        return S3_Secret_Key_DigitalOcean;
    }

    public String getUploadLocation() {
        return uploadLocation;
    }

    public String getEndPointURL_DigitalOcean() {
        return EndPointURL_DigitalOcean;
    }

    /**
     * The lower-case start is kept as written, so the getter is getbucket_DigitalOcean.
     */
    public String getbucket_DigitalOcean() {
        return bucket_DigitalOcean;
    }

}
