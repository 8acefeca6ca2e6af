/*
 * Shows one calendar event passed entirely through intent extras, without a network call of its
 * own. onCreate reads the five extras once and renders the three text ones as HTML. It loads the
 * picture only when a URL is present. onBackPressed then uses isFrom to decide whether Back
 * reopens the dashboard.
 */
package com.jalsalio.kumkummandir.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;

/**
 * Shows one calendar event from intent extras: its title, date, description and picture. Opened
 * from CalendarActivity's event list, or from the moduleid 18 push with isFrom "1".
 */
public class CalendarDataDetailActivity extends BaseActivity {

    TextView txtTitle, txtDate, txtDescription;
    ImageView imgEvent;
    /**
     * Empty defaults make a missing extra show as blank text and keep onBackPressed's isFrom check
     * from meeting null.
     */
    String text = "", date = "", description = "", imageUrl = "", isFrom = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_data_detail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("Event Detail");
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            text = getIntent().getExtras().getString("Text", "");
            date = getIntent().getExtras().getString("Date", "");
            description = getIntent().getExtras().getString("Description", "");
            imageUrl = getIntent().getExtras().getString("ImageUrl", "");
            isFrom = getIntent().getExtras().getString("isFrom", "");
        }
        txtTitle = findViewById(R.id.txtTitle);
        txtDate = findViewById(R.id.txtDate);
        txtDescription = findViewById(R.id.txtDescription);
        imgEvent = findViewById(R.id.imgEvent);

        // The server text may hold markup, so it is rendered as formatted HTML rather than shown
        // raw.
        txtTitle.setText(Html.fromHtml(text));
        txtDate.setText(Html.fromHtml(date));
        txtDescription.setText(Html.fromHtml(description));
        // An event without a picture hides the image view.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            loadimage(this, imageUrl, 0, R.drawable.placeholder_img, R.drawable.placeholder_img, imgEvent, 3);
        } else {
            imgEvent.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routed through onBackPressed, so the Up arrow also follows the isFrom rule.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification ("isFrom" "1"), back goes to the dashboard, since the
        // notification cleared the task.
        if (isFrom.equalsIgnoreCase("1")) {
            Intent intent = new Intent(CalendarDataDetailActivity.this, DashboardActivity.class);
            // Tells DashboardActivity it was opened directly rather than from within the app.
            intent.putExtra("isDirect", "1");
            startActivity(intent);
        }
        // Runs in both cases, so this screen always closes on Back.
        finish();
        onBackClickAnimation();
    }
}
