package com.jalsalio.kumkummandir.model;

/**
 * One playable or viewable file (audio, image or pdf) in the static sample lists: its URL and the
 * name shown for it.
 */
public class Audio_rc_model {

    private String url;
    private String name;

    public Audio_rc_model(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

}
