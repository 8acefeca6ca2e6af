package com.jalsalio.kumkummandir.SliderDemo;

import android.os.Bundle;

import com.jalsalio.kumkummandir.BaseActivity;

public class SliderForImgActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
