/*
 * Loads the signed-in user's feedback from the server and shows it in a two-tab pager, one tab for
 * pending entries and one for done entries, with a count in each tab title. getFeeedback runs from
 * onCreate, and again from onResume whenever isUpdate is true. FeedbackDetailActivity sets that
 * flag after it saves a comment, so coming back to this screen reloads the list. Each successful
 * response refills three public static lists, so other classes can read them without a reference
 * to this activity. onCreate must bind progressAdmin and tabLayout before it calls getFeeedback,
 * because the network callbacks use both.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.Fragment.DoneFeedbackFragment;
import com.jalsalio.kumkummandir.Fragment.PendingFeedbackFragment;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.Feedbackmodal;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackAdminMenuActivity extends BaseActivity {

    String fromNotification = "";
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    Activity activity = this;
    private BroadcastReceiver mBroadCastReceiver;
    AppBarLayout appBarLayout;
    /**
     * Overwritten only when the launching intent carries extras; otherwise it keeps the value from
     * an earlier launch, because it is static.
     */
    public static String isAdmin = "";
    /**
     * The three static lists are cleared and refilled only by a successful, non-empty response, so
     * they keep the previous contents when a load fails or returns nothing.
     */
    public static ArrayList<Feedbackmodal.FeedbackList> pendingArrayList = new ArrayList<>();
    public static ArrayList<Feedbackmodal.FeedbackList> doneArrayList = new ArrayList<>();
    public static List<Feedbackmodal.FeedbackList> allArrayList = new ArrayList<>();
    /**
     * Set true elsewhere to ask for a reload; reset to false by every server response in
     * getFeeedback.
     */
    public static Boolean isUpdate = false;
    ProgressBar progressAdmin;
    Common common;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_admin_menu);
        progressAdmin = (ProgressBar) findViewById(R.id.progressAdmin);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("Feedback");
        }
        // Reading only when extras exist and are non-empty keeps the fields at their defaults for
        // a plain launch.
        if (getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()) {
            isAdmin = getIntent().getExtras().getString("isAdmin", "");
            fromNotification = getIntent().getExtras().getString("fromNotification", "");
        }
        common = new Common(FeedbackAdminMenuActivity.this);
        appBarLayout = findViewById(R.id.appBarLayout);
        tabLayout = findViewById(R.id.id_tabs);

        appBarLayout.setBackgroundColor(getResources().getColor(R.color.white));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.textbg));
        // Converts 5 dp to pixels; for example a density of 2.0 gives 10, and a fractional result
        // such as 7.5 is truncated to 7 by the cast.
        tabLayout.setSelectedTabIndicatorHeight((int) (5 * getResources().getDisplayMetrics().density));
        // The first argument is the colour for unselected tab text and the second is the colour
        // for the selected tab.
        tabLayout.setTabTextColors(getResources().getColor(R.color.txt_light_orange), Color.parseColor("#ffffff"));


        getFeeedback();
    }

    /**
     * Requests feedback for the user id stored in the session and rebuilds the pager from the
     * result. The progress bar is shown before the call and hidden on every exit path.
     */
    public void getFeeedback() {
        try {
            // When offline, no request is made and the shared no-internet screen is shown.
            if (Common.isOnline(FeedbackAdminMenuActivity.this)) {
                progressAdmin.setVisibility(View.VISIBLE);
                try {
                    ((MyApplication) activity.getApplicationContext()).getRetroFitInterface().GetFeedbackList(common.getSession(Constvalue.USER_ID),
                            Constvalue.APP_NAME,
                            Common.GetAppVersion(FeedbackAdminMenuActivity.this),
                            Constvalue.CODE_VERSION,
                            Constvalue.PLATFORM, "1").enqueue(new Callback<Feedbackmodal>() {
                        @Override
                        public void onResponse(Call<Feedbackmodal> call, Response<Feedbackmodal> response) {
                            // Cleared on any response, success or not, so onResume will not fetch
                            // again until another screen sets the flag.
                            isUpdate = false;
                            Feedbackmodal apiResponseModel = response.body();
                            try {
                                // The server signals success with the string "1", compared here
                                // without regard to case.
                                if (apiResponseModel.getResponse() != null && !apiResponseModel.getResponse().isEmpty() && apiResponseModel.getResponse().equalsIgnoreCase("1")) {
                                    // An empty or missing list leaves the earlier lists and the
                                    // current pager on screen unchanged.
                                    if (apiResponseModel.getFeedbackList() != null && apiResponseModel.getFeedbackList().size() > 0) {
                                        allArrayList.clear();
                                        allArrayList.addAll(apiResponseModel.getFeedbackList());

                                        if (allArrayList != null && allArrayList.size() > 0) {
                                            pendingArrayList.clear();
                                            doneArrayList.clear();
                                            // Split feedback by status: "0" pending, "1" done
                                            for (int i = 0; i < allArrayList.size(); i++) {
                                                // Entries whose status is neither "0" nor "1" go
                                                // into neither list, but they are still kept in
                                                // allArrayList.
                                                if (allArrayList.get(i).getStatus().equalsIgnoreCase("0")) {
                                                    pendingArrayList.add(allArrayList.get(i));
                                                }
                                                if (allArrayList.get(i).getStatus().equalsIgnoreCase("1")) {
                                                    doneArrayList.add(allArrayList.get(i));
                                                }
                                            }
                                            // A new adapter with new fragment instances is built
                                            // on every load. For example, 3 pending and 5 done
                                            // entries give the titles "Pending (3)" and "Done
                                            // (5)".
                                            mViewPager = (ViewPager) findViewById(R.id.viewpager);
                                            FeedbackPagerAdapter mAdapter = new FeedbackPagerAdapter(getSupportFragmentManager());
                                            mAdapter.addFragment(new PendingFeedbackFragment(), "Pending (" + pendingArrayList.size() + ")");
                                            mAdapter.addFragment(new DoneFeedbackFragment(), "Done (" + doneArrayList.size() + ")");

                                            mViewPager.setAdapter(mAdapter);
                                            tabLayout = findViewById(R.id.id_tabs);
                                            // setupWithViewPager rebuilds the tabs from the
                                            // adapter's titles, so changeTabsFont has to run after
                                            // it to style the tab views that exist now.
                                            tabLayout.setupWithViewPager(mViewPager);
                                            changeTabsFont();
                                            mViewPager.setCurrentItem(0, true);
                                            findViewById(R.id.rlMainHistory).setVisibility(View.VISIBLE);
                                        } else {
                                            findViewById(R.id.rlMainHistory).setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // Hidden here and again right after the try, so the bar goes away
                                // whether or not parsing threw.
                                progressAdmin.setVisibility(View.GONE);
                                Common.writelog("getFeeedback:92:ErrorMsg::", ex.getMessage());
                            }
                            progressAdmin.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Call<Feedbackmodal> call, Throwable t) {
                            progressAdmin.setVisibility(View.GONE);
                            Toast.makeText(FeedbackAdminMenuActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception ex) {
                    progressAdmin.setVisibility(View.GONE);
                    Common.writelog("getFeeedback:104:ErrorMsg::", ex.getMessage());
                }
            } else {
                progressAdmin.setVisibility(View.GONE);
                Common.AppNoInternetScreen(FeedbackAdminMenuActivity.this, FeedbackAdminMenuActivity.this, Integer.parseInt(Constvalue.SplashCarshFlag), "SplashActivity");
            }
        } catch (Exception ex) {
            progressAdmin.setVisibility(View.GONE);
            Common.writelog("getFeeedback:115:ErrorMsg::", ex.getMessage());
        }

    }

    /**
     * Depends on the TabLayout's first child being a ViewGroup with one child ViewGroup per tab.
     * Any TextView inside a tab is styled, and other views are skipped.
     */
    private void changeTabsFont() {

        // Walk the tab strip and make every tab label bold, without all caps
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        // Adds 10 pixels of bottom padding to the whole tab strip, not to each tab.
        vg.setPadding(0, 0, 0, 10);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    TextView textView = (TextView) tabViewChild;
                    textView.setAllCaps(false);
                    textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                }
            }
        }

    }

    /**
     * Holds fragments and titles in two parallel lists, so the same index gives a page and its
     * title.
     */
    private class FeedbackPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleNames = new ArrayList<>();

        private FeedbackPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * The order of calls sets the tab order; the first fragment added becomes position 0.
         */
        public void addFragment(Fragment fragment, String listTitle) {
            mFragmentList.add(fragment);
            mFragmentTitleNames.add(listTitle);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleNames.get(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes through onBackPressed, so it plays the same exit animation
        // as the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the transition applies to the activity that is now finishing.
        onBackClickAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when a detail screen has changed data since the last load.
        if (isUpdate) {
            getFeeedback();
        }
    }
}
