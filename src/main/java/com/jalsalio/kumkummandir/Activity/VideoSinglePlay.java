package com.jalsalio.kumkummandir.Activity;

import android.os.Bundle;

import com.jalsalio.kumkummandir.BaseActivity;

public class VideoSinglePlay extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
