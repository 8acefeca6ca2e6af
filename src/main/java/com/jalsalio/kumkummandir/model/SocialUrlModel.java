/*
 * Gson model of the social links reply: response and message, plus one link text for each network,
 * the website and the privacy policy address, each read through its own getter.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialUrlModel {

    /**
     * Comes first here as in the other reply models of this package, so callers can check it
     * before reading any link.
     */
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("facebook")
    @Expose
    private String facebook;
    @SerializedName("insta")
    @Expose
    private String insta;
    @SerializedName("linkedin")
    @Expose
    private String linkedin;
    @SerializedName("twitter")
    @Expose
    private String twitter;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("privacypolicy")
    @Expose
    private String privacypolicy;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getInsta() {
        return insta;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * The getter keeps the field's lower-case spelling, so it is getprivacypolicy with no
     * getPrivacyPolicy.
     */
    public String getprivacypolicy() {
        return privacypolicy;
    }

}
