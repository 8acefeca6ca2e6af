/*
 * Shows a single video in a JavaScript-enabled WebView, titled from the Title extra. The Url extra
 * loads as given unless IsYoutubeUrl is "1". In that case getYoutubeVideoId takes the video id
 * from the link and places it after YouTube's embed path.
 */
package com.jalsalio.kumkummandir.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;

/**
 * Plays one video: "Url" under the title "Title". With IsYoutubeUrl "1" the URL is a YouTube
 * link and its video plays in YouTube's embedded player.
 */
public class VideoSinglePlay extends BaseActivity {
    WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_single_play);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getIntent().getStringExtra("Title"));
        String url = getIntent().getStringExtra("Url");
        // Only the exact string "1" counts; a missing extra gives null, which equals() treats as
        // false, so the URL loads as passed.
        if ("1".equals(getIntent().getStringExtra("IsYoutubeUrl"))) {
            url = "https://www.youtube.com/embed/" + getYoutubeVideoId(url);
        }
        mWebView = findViewById(R.id.video_web);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
