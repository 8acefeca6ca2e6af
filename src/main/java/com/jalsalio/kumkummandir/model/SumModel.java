/*
 * Holds a three-field JSON reply, response, message and ans, which Gson binds through
 * @SerializedName. The lowercase accessor names such as getans do not affect binding, because Gson
 * works on the fields.
 */
package com.jalsalio.kumkummandir.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SumModel   {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * ans is a String even when its content looks numeric, so any arithmetic on it needs a parse
     * first.
     */
    @SerializedName("ans")
    @Expose
    private String ans;

    public String getresponse() {
        return response;
    }

    public void setresponse(String response) {
        this.response = response;
    }

    public String getmessage() {
        return message;
    }

    public void setmessage(String message) {
        this.message = message;
    }

    public String getans() {
        return ans;
    }

    public void setans(String ans) {
        this.ans = ans;
    }

}
