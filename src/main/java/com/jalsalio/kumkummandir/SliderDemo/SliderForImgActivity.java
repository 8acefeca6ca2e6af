/*
 * Pages through a temple's photos in a ViewPager and shows the caption of the current page. The
 * four lists and the temple name come from the intent extras. The adapter gets only the URLs and
 * the temple name. showCaption reads name, date and time at the selected position from the other
 * lists.
 */
package com.jalsalio.kumkummandir.SliderDemo;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalsalio.kumkummandir.Adapter.ImageViewPagerAdapter;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.util.ArrayList;

/**
 * One temple's darshan photos, one at a time with their name, date and time, swiping between
 * them. The lists "name", "url", "date" and "time" are index-aligned; "tmpName" is the temple.
 */
public class SliderForImgActivity extends BaseActivity {

    ViewPager mViewPager;
    TextView txt_imgName, txt_imgDate, txt_imgTime;
    ArrayList<String> name = new ArrayList<>();
    ArrayList<String> url = new ArrayList<>();
    ArrayList<String> date = new ArrayList<>();
    ArrayList<String> time = new ArrayList<>();
    String tmpName = "";
    Common common;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_for_img);
        common = new Common(this);
        try {
            // Started with no extras when a pushed temple has no photos that day: nothing to show.
            Bundle bundle = getIntent().getExtras();
            // With no extras, bundle is null and this line throws; the catch logs it, and the
            // lists stay the empty ones made at their declarations, so the pager has no pages.
            name = bundle.getStringArrayList("name");
            url = bundle.getStringArrayList("url");
            date = bundle.getStringArrayList("date");
            time = bundle.getStringArrayList("time");
            tmpName = bundle.getString("tmpName", "");
        } catch (Exception e) {
            Common.writelog("SliderForImgActivity", "onCreate() MSG:" + e.getMessage());
        }
        // Html.fromHtml turns any markup or entities in the temple name into plain text for the
        // action bar title.
        Constvalue.setActionbar(getSupportActionBar(), this, this, Html.fromHtml(tmpName).toString());
        fcmInit(this, "Daily Darshan Slider", common.getUserId());

        txt_imgName = findViewById(R.id.txt_imgName);
        txt_imgDate = findViewById(R.id.txt_imgDate);
        txt_imgTime = findViewById(R.id.txt_imgTime);
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setAdapter(new ImageViewPagerAdapter(this, tmpName, url));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCaption(position);
            }
        });
        // onPageSelected does not fire for the page shown first, so the caption for position 0 is
        // set here; with no photos, 0 < 0 fails and the captions stay blank.
        showCaption(0);
    }

    private void showCaption(int position) {
        // The bound comes from url, the list the pages are built from, so name, date and time must
        // be at least as long for get() not to throw.
        if (position < url.size()) {
            txt_imgName.setText(name.get(position));
            txt_imgDate.setText(date.get(position));
            txt_imgTime.setText(time.get(position));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBackClickAnimation();
    }
}
