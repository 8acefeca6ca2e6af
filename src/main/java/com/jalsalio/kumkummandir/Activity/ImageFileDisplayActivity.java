/*
 * An activity that only sets activity_image_file_display as its content view, with no other logic.
 */
package com.jalsalio.kumkummandir.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalsalio.kumkummandir.R;

public class ImageFileDisplayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_file_display);
    }
}
