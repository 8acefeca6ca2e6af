/*
 * Loads the signed-in user's appointments from the server through Retrofit and shows them in two
 * tabs, Upcoming and Completed, each titled with its count. onCreate sets up the toolbar and tab
 * styling, then calls getAppointments, whose async callback splits the result into public static
 * lists by the isUpComing flag before it builds the pager adapter. Any empty result, bad response,
 * exception or network failure hides the main layout and shows the empty-list view instead. Back
 * navigation opens the dashboard when the screen was opened from a notification, and onRefreshData
 * lets a caller run the fetch again.
 */
package com.jalsalio.kumkummandir.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.jalsalio.kumkummandir.Fragment.CompletedAppointmentFragment;
import com.jalsalio.kumkummandir.Fragment.UpcomingAppointmentFragment;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.AppointmentListUserModal;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApointmentHistoryActivity extends BaseActivity {
    String tag = "ApointmentHistoryActivity";
    /**
     * Holds "1" when opened from a notification, which makes onBackPressed start
     * DashboardActivity. It stays "" when the intent has no extras.
     */
    String fromNotification = "";
    /**
     * Used as the screen title and passed on to the booking screen. The "Appointment" default
     * applies only when extras exist without this key; with no extras at all the title stays "".
     */
    String Menuname = "";
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    Common common;
    AppBarLayout appBarLayout;
    LinearLayout empty_appointmentList;
    ProgressBar progressBar;
    private Calendar _calendar;
    String mDay = "";
    String mMonth = "";
    String mYear = "";
    String mDayTemp = "";
    String mMonthTemp = "";
    String mYearTemp = "";
    /**
     * These static lists are cleared and refilled on every successful fetch. An entry whose flag
     * is neither "1" nor "0" lands in neither upcoming nor completed, though it stays in
     * allArrayList.
     */
    public static ArrayList<AppointmentListUserModal.AppointMentList> upcomingArrayList = new ArrayList<>();
    public static ArrayList<AppointmentListUserModal.AppointMentList> completedArrayList = new ArrayList<>();
    public static List<AppointmentListUserModal.AppointMentList> allArrayList = new ArrayList<>();
    int isFromDone = 0;
    int myear = 0;
    int mmonth = 0;
    int mday = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apointment_history);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            fromNotification = getIntent().getExtras().getString("fromNotification", "");
            Menuname = getIntent().getExtras().getString("Menuname", "Appointment");
        }
        setTitle(Menuname);

        common = new Common(this);
        appBarLayout = findViewById(R.id.appBarLayout);
        empty_appointmentList = findViewById(R.id.empty_appointmentList);
        progressBar = findViewById(R.id.progressbar);
        tabLayout = findViewById(R.id.id_tabs);
        appBarLayout.setBackgroundColor(getResources().getColor(R.color.white));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.textbg));
        // Converts 5 dp to pixels for the indicator height; for example, a density of 2.0 gives
        // (int)(5 * 2.0) = 10 px.
        final float scale = getResources().getDisplayMetrics().density;
        int pixels = (int) (5 * scale);
        tabLayout.setSelectedTabIndicatorHeight(pixels);
        // Unselected tab text uses txt_light_orange and the selected tab is white.
        tabLayout.setTabTextColors(getResources().getColor(R.color.txt_light_orange), Color.parseColor("#ffffff"));

        // The fetch starts only after every view used by its callback has been looked up, because
        // the callback touches them without null checks.
        getAppointments();
    }

    public void getAppointments() {

        try {
            // When offline, no request is sent and the app's no-internet screen is shown instead
            // of the empty-list view.
            if (isOnline()) {
                progressBar.setVisibility(View.VISIBLE);
                try {
                    // The request is keyed by the user id stored in the session, along with the
                    // app name, app version, code version and platform constants.
                    Call<AppointmentListUserModal> userModalCall = ((MyApplication) getApplicationContext()).
                            getRetroFitInterface().GetAppointmentListUser(common.getSession(Constvalue.USER_ID), Constvalue.APP_NAME, Common.GetAppVersion(this), Constvalue.CODE_VERSION, Constvalue.PLATFORM);
                    userModalCall.enqueue(new Callback<AppointmentListUserModal>() {
                        @Override
                        public void onResponse(Call<AppointmentListUserModal> call, Response<AppointmentListUserModal> response) {

                            // On an unsuccessful HTTP response the body can be null. The
                            // getResponse call below then throws, and the catch turns that into
                            // the empty-list state.
                            AppointmentListUserModal appointmentListUserModal = response.body();

                            try {
                                // Only a response code of "1", compared case-insensitively, counts
                                // as success; any other value shows the empty view.
                                if (appointmentListUserModal.getResponse() != null && !appointmentListUserModal.getResponse().isEmpty() && appointmentListUserModal.getResponse().equalsIgnoreCase("1")) {
                                    if (appointmentListUserModal.getData().getAppointMentList() != null && appointmentListUserModal.getData().getAppointMentList().size() > 0) {
                                        // Clearing before adding keeps repeated refreshes from
                                        // duplicating entries in the shared list.
                                        allArrayList.clear();
                                        allArrayList.addAll(appointmentListUserModal.getData().getAppointMentList());
                                        if (allArrayList != null && allArrayList.size() > 0) {
                                            upcomingArrayList.clear();
                                            completedArrayList.clear();
                                            // Example: flags "1", "0", "1" give two upcoming and
                                            // one completed entry, so the tabs read "Upcoming (2)"
                                            // and "Completed (1)".
                                            for (int i = 0; i < allArrayList.size(); i++) {
                                                if (allArrayList.get(i).getIsUpComing().equalsIgnoreCase("1")) {
                                                    upcomingArrayList.add(allArrayList.get(i));
                                                }

                                                if (allArrayList.get(i).getIsUpComing().equalsIgnoreCase("0")) {
                                                    completedArrayList.add(allArrayList.get(i));
                                                }
                                            }
                                            // A new adapter with new fragment instances is built
                                            // on every successful fetch, so tab titles always show
                                            // the latest counts.
                                            mViewPager = (ViewPager) findViewById(R.id.viewpager);
                                            AppointmentListPagerAdapter appointmentListPagerAdapter = new AppointmentListPagerAdapter(getSupportFragmentManager());
                                            appointmentListPagerAdapter.addFragment(new UpcomingAppointmentFragment(), "Upcoming (" + upcomingArrayList.size() + ")");
                                            appointmentListPagerAdapter.addFragment(new CompletedAppointmentFragment(), "Completed (" + completedArrayList.size() + ")");
                                            mViewPager.setAdapter(appointmentListPagerAdapter);
                                            tabLayout = (TabLayout) findViewById(R.id.id_tabs);
                                            tabLayout.setupWithViewPager(mViewPager);
                                            // This must run after setupWithViewPager, because the
                                            // tab views whose text it restyles exist only once the
                                            // tabs have been created from the adapter.
                                            changeTabsFont();
                                            mViewPager.setCurrentItem(0, true);
                                            // Shows the content area only after the pager is fully
                                            // set up.
                                            empty_appointmentList.setVisibility(View.GONE);
                                            findViewById(R.id.rlMainHistory).setVisibility(View.VISIBLE);
                                        } else {
                                            empty_appointmentList.setVisibility(View.VISIBLE);
                                            findViewById(R.id.rlMainHistory).setVisibility(View.GONE);
                                        }
                                    } else {
                                        empty_appointmentList.setVisibility(View.VISIBLE);
                                        findViewById(R.id.rlMainHistory).setVisibility(View.GONE);
                                    }
                                } else {
                                    empty_appointmentList.setVisibility(View.VISIBLE);
                                    findViewById(R.id.rlMainHistory).setVisibility(View.GONE);
                                }

                                progressBar.setVisibility(View.GONE);

                            } catch (Exception e) {
                                empty_appointmentList.setVisibility(View.VISIBLE);
                                findViewById(R.id.rlMainHistory).setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                // Logs the message only; the user sees the empty view but no
                                // toast, unlike onFailure.
                                Common.writelog("getFeeedback:92:ErrorMsg::", e.getMessage());
                            }
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Call<AppointmentListUserModal> call, Throwable t) {
                            // Runs on network or conversion errors, where no response body exists.
                            empty_appointmentList.setVisibility(View.VISIBLE);
                            findViewById(R.id.rlMainHistory).setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ApointmentHistoryActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (Exception e) {
                    empty_appointmentList.setVisibility(View.VISIBLE);
                    findViewById(R.id.rlMainHistory).setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    Common.writelog("getFeeedback:104:ErrorMsg::", e.getMessage());
                }
            } else {
                progressBar.setVisibility(View.GONE);
                // Passes this activity as both context and activity, along with the crash flag
                // parsed to an int and a caller name.
                Common.AppNoInternetScreen(this, this, Integer.parseInt(Constvalue.SplashCarshFlag), "SplashActivity");
            }
        } catch (Exception e) {
            empty_appointmentList.setVisibility(View.VISIBLE);
            findViewById(R.id.rlMainHistory).setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            Common.writelog("getFeeedback:115:ErrorMsg::", e.getMessage());
        }
    }



    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so an index
     * selects a matching fragment and title, and the page count equals the number of addFragment
     * calls.
     */
    private class AppointmentListPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleNames = new ArrayList<>();

        private AppointmentListPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleNames.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleNames.get(position);
        }
    }

    /**
     * Walks TabLayout's child views directly: child 0 holds the tab views, and each TextView
     * inside a tab is set to bold with mixed case. The 10 px bottom padding goes on that
     * container, not on the TabLayout.
     */
    private void changeTabsFont() {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        vg.setPadding(0, 0, 0, 10);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setAllCaps(false);
                    ((TextView) tabViewChild).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                }
            }
        }
    }


    /**
     * Booking opens AppointmentBookActivity with the same menu name. The home case has no break,
     * so after onBackPressed it falls into default and returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.bookAppointment:
                Intent in = new Intent(this, AppointmentBookActivity.class);
                in.putExtra("Menuname", Menuname);
                startActivity(in);
                onClickAnimation();
                break;
            case android.R.id.home:
                onBackPressed();
            default:
                return super.onOptionsItemSelected(item);
        }
        // Reached only by the bookAppointment case, after its break.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromNotification != null && fromNotification.equalsIgnoreCase("1")) {
            startActivity(new Intent(this, DashboardActivity.class));
        }
        finish();
        onBackClickAnimation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated add_appointment menu visible in the toolbar.
        getMenuInflater().inflate(R.menu.add_appointment, menu);
        return true;
    }

    /**
     * Public refresh entry point that re-runs the fetch only when online; when offline it does
     * nothing, whereas getAppointments would show the no-internet screen.
     */
    public void onRefreshData() {
        if (isOnline()) {
            getAppointments();
        }
    }

}
