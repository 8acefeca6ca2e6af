/*
 * Shows a vertical list of images built from a fixed, hard-coded array of two Audio_rc_model
 * entries, displayed through ImageAdapter. All the work happens in onCreate. Any exception there
 * is written to the log, and the list is then left without an adapter.
 */
package com.jalsalio.kumkummandir.Activity;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Adapter.ImageAdapter;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.Audio_rc_model;

import java.util.ArrayList;

public class ImageActivity extends BaseActivity {
    RecyclerView rc_img;
    Common common;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        try {
            rc_img = findViewById(R.id.rc_img);
            setTitle("Image List");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ImageActivity.this);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rc_img.setLayoutManager(linearLayoutManager);
            common = new Common(this);

            ArrayList<Audio_rc_model> audio_rc_models = new ArrayList<>();
            // Both entries have the same URL and name, so the list shows the same image twice.
            Audio_rc_model images[] = {
                    new Audio_rc_model("https://files.example/files/image/13_636401032896668000.jpg", "13_636401032896668000"),
                    new Audio_rc_model("https://files.example/files/image/13_636401032896668000.jpg", "13_636401032896668000")
            };
            // Each entry is logged by name under the "urlname" tag and copied into the list in
            // array order.
            for (int i = 0; i < images.length; i++) {
                Log.d("urlname", images[i].getName());

                audio_rc_models.add(images[i]);
            }

            // The adapter receives the whole list at once, and nothing adds to it later.
            ImageAdapter imageAdapter = new ImageAdapter(this, audio_rc_models);
            rc_img.setAdapter(imageAdapter);
        } catch (Exception ex) {
            Common.writelog("onCreate::ErrorMsg::ImageActivity",ex.getMessage());
        }
    }
}
