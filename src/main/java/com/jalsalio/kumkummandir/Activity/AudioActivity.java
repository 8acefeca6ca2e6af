/*
 * Shows a vertical list of audio entries through AudioAdapter, built from a fixed array of two
 * entries that each hold a URL and a name. The adapter receives the action bar, the activity and
 * the list. Its onBackPressed is called both when the activity pauses and on back press, before
 * the platform handling runs.
 */
package com.jalsalio.kumkummandir.Activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Adapter.AudioAdapter;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.model.Audio_rc_model;

import java.util.ArrayList;

public class AudioActivity extends AppCompatActivity {
    private MediaPlayer mMediaPlayer;
    RecyclerView rc_audio;
    AudioAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        rc_audio=findViewById(R.id.rc_audio);
        setTitle("Audio List");
        mMediaPlayer = new MediaPlayer();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rc_audio.setLayoutManager(layoutManager);
        ArrayList<Audio_rc_model> list=new ArrayList<>();

        // Both entries carry the same URL and name, so the list holds two identical items.
        Audio_rc_model listItem[]={
                new Audio_rc_model("https://media.example/files/audio/15_636401034068728000.mp3","15_636401034068728000"),
                new Audio_rc_model("https://media.example/files/audio/15_636401034068728000.mp3","15_636401034068728000")
        };

       // Each name is logged before the item is copied into the list passed to the adapter.
       for(int i=0;i<listItem.length;i++)
        {
            Log.d("urlname",listItem[i].getName());
            list.add(listItem[i]);
        }
         adapter=new AudioAdapter(getSupportActionBar(),this,list);
        rc_audio.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
     // Calling the adapter here covers every way of leaving the screen that pauses it, not only
     // the back button.
     adapter.onBackPressed();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        adapter.onBackPressed();
        super.onBackPressed();
    }
}
