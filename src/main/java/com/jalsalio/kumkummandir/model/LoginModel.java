package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Shared response of the OTP, login and admin folder/file calls. Most calls fill only
 * response and message; the user fields come with a successful OTP verify.
 */
public class LoginModel {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("emailid")
    @Expose
    private String emailid;
    /**
     * "1" means OTP by SMS; anything else means a PIN by email.
     */
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("otp")
    @Expose
    private String otp;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;
    /**
     * Temple id, not its display name.
     */
    @SerializedName("templeName")
    @Expose
    private String templeName;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("fName")
    @Expose
    private String fName;
    @SerializedName("mName")
    @Expose
    private String mName;
    @SerializedName("lName")
    @Expose
    private String lName;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    /**
     * Profile photo URL. Must not be null on a successful verify.
     */
    @SerializedName("fullUrl")
    @Expose
    private String fullUrl;
    @SerializedName("mobile")
    @Expose
    private String mobile;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getEmailid() {
        return emailid;
    }

    public String getCountry() {
        return country;
    }

    public String getOTP() {
        return otp;
    }

    public String getUserID() {
        return userId;
    }

    public String getdateOfBirth() {
        return dateOfBirth;
    }

    public String gettempleName() {
        return templeName;
    }

    public String getgender() {
        return gender;
    }

    public String getfName() {
        return fName;
    }

    public String getmName() {
        return mName;
    }

    public String getlName() {
        return lName;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public String getMobile() {
        return mobile;
    }

}
