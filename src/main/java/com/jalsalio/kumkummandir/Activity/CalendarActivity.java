/*
 * Shows one month as a grid in which days with events are marked and carry type icons, plus a list
 * of the events on the chosen day, each of which opens a detail screen. MyCalenderTask fetches the
 * events through Retrofit and spreads them over parallel lists kept by the activity; once those
 * lists hold events, month changes redraw from them without the network. GridCellAdapter encodes
 * each cell of a month as a dash-separated string and draws it. On a tap it fills
 * mCalendarSelectList, which CalendatDataAdapter shows. The month, year and eventCurrent fields
 * are read and rewritten by both the activity and GridCellAdapter, so the buttons set them before
 * MyCalenderTask builds a new adapter.
 */
package com.jalsalio.kumkummandir.Activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Adapter.DotEventCalendarAdapter;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.common.ExpandableHeightGridView;
import com.jalsalio.kumkummandir.model.CalendarEventModal;
import com.jalsalio.kumkummandir.model.CalendarListModel;
import com.jalsalio.kumkummandir.model.CalendarModel;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarActivity extends BaseActivity {
    /**
     * Log tag for the activity's own log lines; GridCellAdapter and CalendatDataAdapter shadow it
     * with a tag field of their own.
     */
    private static final String tag = "Calender";
    private final Time cur_time = new Time();
    private final int ismsgref = 1;
    private final int eventCurrentDay = 0;
    /**
     * Month names indexed 0 to 11; GridCellAdapter writes them into cell strings and the heading,
     * and its onClick maps a name back to its 1-based number, so these spellings must match the
     * names tested there.
     */
    private final String[] months = {"January", "February", "March", "April",
            "May", "June", "July", "August", "September", "October",
            "November", "December"};
    private final String[] messages = null;
    private final String[] msgmont = {""};
    private final String[] msgtxt = {""};

    /**
     * eventDay, eventDetails, eventDate, eventName, eventDetail, eventImage and eventType get one
     * entry per fetched event, while eventMonth, eventMonthId, eventYearid and eventCount get one
     * entry per distinct month number.
     */
    private final ArrayList<String> eventDay = new ArrayList<>();
    private final ArrayList<String> eventMonth = new ArrayList<>();
    private final ArrayList<String> eventDetails = new ArrayList<>();
    private final ArrayList<String> eventDate = new ArrayList<>();
    private final ArrayList<String> eventName = new ArrayList<>();
    private final ArrayList<String> eventDetail = new ArrayList<>();
    private final ArrayList<String> eventImage = new ArrayList<>();
    private final ArrayList<String> eventType = new ArrayList<>();
    private final ArrayList<Integer> eventMonthId = new ArrayList<>();
    private final ArrayList<Integer> eventYearid = new ArrayList<>();
    private final ArrayList<Integer> eventCount = new ArrayList<>();
    private final HashMap<Integer, String> mapacc = new HashMap<>();
    private final HashMap<String, String> mapmonth = new HashMap<>();
    private final String mIsFromHome = "";
    private final String mIsTimewise = "false";
    private final String mGroupId = "";
    private final String todayDayStr = "";
    private final Boolean isBackgroundRefresh = false;
    /**
     * Raw events from the first successful fetch; they are added only while eventDate is empty,
     * and the gap between this list's size and eventDate's size is the number of events not yet
     * converted into the lists above.
     */
    private final ArrayList<CalendarModel.EventList> mCalendarArrayList = new ArrayList<>();
    private final ArrayList<CalendarEventModal> mCalendarEventArrayList = new ArrayList<>();
    /**
     * Events of the selected day. CalendatDataAdapter keeps this same list object, so clearing or
     * refilling it changes what the event list shows after a notify or a new adapter.
     */
    private final ArrayList<CalendarListModel> mCalendarSelectList = new ArrayList<>();
    /**
     * date1 is the key of the GREEN cell getView styled last and dateSelected the key of the
     * tapped cell or of today's cell, both in eventDate's day/month/year form with a two-digit day
     * and an unpadded month; onClick compares dateSelected with dateCurrent to pick the background
     * it restores.
     */
    String date1 = "", dateSelected = "";
    /**
     * rgback is the background layout of the cell shown as selected, so onClick can restore it
     * before marking the next one; getView points rgback and rgback1 at the same cell when it
     * draws today.
     */
    RelativeLayout rgback = null;
    RelativeLayout rgback1 = null;
    boolean value = false;
    private Calendar _calendar;
    /**
     * Month and year on screen; GridCellAdapter.printMonth copies a non-zero eventCurrentMonth
     * into month, so building a grid can move this field too.
     */
    private int month, year;
    private int currentmonth = 0;
    private TextView selectedDayMonthYearButton;
    private ImageView mBtnPreviousMonth, mBtnNextMonth;
    private ExpandableHeightGridView calendarView;
    private GridCellAdapter adapter;
    private ProgressBar mProgressBar;
    /**
     * Both start at 0. The month buttons set them, MyCalenderTask copies currentmonth into
     * eventCurrentMonth before building a grid, and printMonth sets eventCurrentYear to the year
     * it draws, so after the first grid they follow the shown month.
     */
    private int eventCurrentMonth = 0, eventCurrentYear = 0;
    private String[] msgday = {""};
    private String mUserId = "", title = "";
    LinearLayout empty_folder_lyt_cal;
    Common mCommon;
    RecyclerView mEventRecylerview, dotEventRecyclerview;
    private CalendatDataAdapter mAdapter;
    private DotEventCalendarAdapter mDotEventAdapter;
    RelativeLayout lyt_main_cal;
    String dateCurrent;
    /**
     * Today's day, month and year as strings, fixed in init: the day is padded to two digits and
     * the month is not, matching the keys in eventDate.
     */
    String todayDay, todayMonth, todayYear;

    public CalendarActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        try {
            // The title is read only when an action bar exists; otherwise it stays empty and
            // fcmInit below receives the empty string.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // The "Menuname" extra names the screen, with "Calendar" used when that key is
                // absent from the extras.
                title = this.getIntent().getExtras().getString("Menuname", "Calendar");
                setTitle(title);
            }
            mCommon = new Common(this);
            fcmInit(this, title, mCommon.getUserId());
            init();
        } catch (Exception e) {
            Common.Logwrite(tag, "CalendarActivity:onCreate():109:" + e.getMessage());
        }
    }

    /**
     * Wires views and adapters, records today's date and the shown month, starts the first load
     * through MyCalenderTask and then attaches the month buttons; the load call only starts the
     * fetch and returns, so the buttons are attached while it is still pending.
     */
    public void init() {
        try {
            mProgressBar = findViewById(R.id.Progressbar1);
            empty_folder_lyt_cal = findViewById(R.id.empty_folder_lyt_cal);

            mUserId = mCommon.getSession(Constvalue.USER_ID);
            try {
                mEventRecylerview = findViewById(R.id.eventRecyclerview);
                dotEventRecyclerview = findViewById(R.id.dotEventRecyclerview);
                lyt_main_cal = findViewById(R.id.lyt_main_cal);

                // A one-column grid acts as a vertical list of the selected day's events; its
                // adapter wraps mCalendarSelectList, which stays empty until a day is tapped or
                // today's events are loaded.
                GridLayoutManager mManager = new GridLayoutManager(CalendarActivity.this, 1);
                mEventRecylerview.setLayoutManager(mManager);
                mAdapter = new CalendatDataAdapter(this, mCalendarSelectList);
                mEventRecylerview.setAdapter(mAdapter);

                // Legend under the calendar, laid out three entries per row.
                GridLayoutManager mDotManager = new GridLayoutManager(CalendarActivity.this, 3);
                dotEventRecyclerview.setLayoutManager(mDotManager);

                // Three fixed legend entries numbered 1 to 3; getView in GridCellAdapter shows
                // img, img2 or img3 for event type codes 1, 2 and 3.
                mCalendarEventArrayList.add(new CalendarEventModal(1, 1, "અગિયારસ"));
                mCalendarEventArrayList.add(new CalendarEventModal(2, 2, "પુનમ"));
                mCalendarEventArrayList.add(new CalendarEventModal(3, 3, "અમાસ"));
                mDotEventAdapter = new DotEventCalendarAdapter(this, mCalendarEventArrayList);
                dotEventRecyclerview.setAdapter(mDotEventAdapter);

                calendarView = findViewById(R.id.calendar);
                // _calendar starts at the device's current date in the default locale; month, year
                // and today's strings are all read from it here.
                _calendar = Calendar.getInstance(Locale.getDefault());
                // month, currentmonth and the today* strings count months 1..12, unlike
                // Calendar.MONTH, which counts from 0.
                currentmonth = month = _calendar.get(Calendar.MONTH) + 1;
                year = _calendar.get(Calendar.YEAR);
                // The day is padded, so 7 becomes 07, because the event keys built in printMonth
                // and setEventAdapter use a two-digit day.
                todayDay = String.valueOf(_calendar.get(Calendar.DAY_OF_MONTH));
                if (todayDay.length() < 2) {
                    todayDay = "0" + todayDay;
                }
                Common.Logwrite("testCurrentDay", todayDay);
                // Left unpadded, so it equals String.valueOf(month) in the today checks of
                // MyCalenderTask.
                todayMonth = String.valueOf(_calendar.get(Calendar.MONTH) + 1);
                todayYear = String.valueOf(_calendar.get(Calendar.YEAR));
                Common.Logwrite("day/mon/year", "" + todayDay + todayMonth + todayYear);
                selectedDayMonthYearButton = findViewById(R.id.selectedDayMonthYear);
                calendarView.setExpanded(true);
                // First load: the event lists are still empty, so when isOnline reports a
                // connection this goes to the network.
                MyCalenderTask();
                mBtnPreviousMonth = findViewById(R.id.btnPreviousMonth);
                mBtnNextMonth = findViewById(R.id.btnNextMonth);
                mBtnPreviousMonth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            mProgressBar.setVisibility(View.VISIBLE);
                            // Wraps from January to December of the previous year: month 1 becomes
                            // month 12 and year drops by one.
                            if (month <= 1) {
                                month = 12;
                                year--;
                            } else {
                                month--;
                            }
                            msgday = new String[]{};
                            Arrays.fill(msgday, null);
                            // The list is cleared in place and the adapter, which holds the same
                            // list, is notified so the old day's events vanish before the new
                            // month draws.
                            mCalendarSelectList.clear();
                            mAdapter.notifyDataSetChanged();
                            // These copies are what printMonth reads to pick the month it lays
                            // out.
                            eventCurrentMonth = month;
                            eventCurrentYear = year;
                            currentmonth = month;
                            _calendar.set(eventCurrentYear, eventCurrentMonth, 1);
                            // After a fetch has filled the lists, the cached branch of
                            // MyCalenderTask redraws without a network call.
                            MyCalenderTask();
                        } catch (Exception e) {
                            mProgressBar.setVisibility(View.GONE);
                            Common.Logwrite(tag, "mBtnPreviousMonth:onclick:191:" + e.getMessage());
                        }
                    }
                });
                mBtnNextMonth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            mProgressBar.setVisibility(View.VISIBLE);
                            // Wraps from December to January of the next year; any month above 11
                            // counts as December here.
                            if (month > 11) {
                                month = 1;
                                year++;
                            } else {
                                month++;
                            }

                            msgday = new String[]{};
                            Arrays.fill(msgday, null);
                            mCalendarSelectList.clear();
                            mAdapter.notifyDataSetChanged();
                            eventCurrentMonth = month;
                            eventCurrentYear = year;
                            currentmonth = month;
                            _calendar.set(eventCurrentYear, eventCurrentMonth, 1);
                            MyCalenderTask();
                        } catch (Exception e) {
                            mProgressBar.setVisibility(View.GONE);
                            Common.Logwrite(tag, "mBtnNextMonth:onclick:217:" + e.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                Common.Logwrite("CalendarActivity", "MSG 223:" + e.getMessage());
            }
        } catch (Exception e) {
            Common.Logwrite("CalendarActivity", "MSG 226:" + e.getMessage());
        }
    }

    /**
     * Draws the month held in currentmonth and year, from the cached event lists when eventMonthId
     * has entries and otherwise after fetching the events. Offline, it hands over to
     * Common.AppNoInternetScreen instead and draws nothing.
     */
    private void MyCalenderTask() {
        try {
            if (isOnline()) {
                mProgressBar.setVisibility(View.VISIBLE);
                try {
                    // eventMonthId gets entries only after a fetch has converted events, so a
                    // non-empty list means the cache is ready; an empty one sends the call below
                    // to the server with mUserId and the app identifiers, and this repeats on
                    // every draw while the cache stays empty, such as after an empty or failed
                    // answer.
                    if (eventMonthId != null && eventMonthId.size() != 0) {
                        mProgressBar.setVisibility(View.GONE);
                        lyt_main_cal.setVisibility(View.VISIBLE);
                        String countStr = "";
                        eventCurrentMonth = currentmonth;
                        // countStr holds the number of events cached for this month number, or
                        // stays empty when the month has none; it is handed to GridCellAdapter as
                        // mCount.
                        if (eventMonthId != null && eventMonthId.contains(currentmonth))
                            countStr = eventCount.get(eventMonthId.indexOf(currentmonth)).toString();
                        // Today's events are listed only when the month on screen is today's month
                        // and year; for any other month the event list stays as the buttons
                        // cleared it.
                        if (todayMonth.equalsIgnoreCase(String.valueOf(month)) && todayYear.equalsIgnoreCase(String.valueOf(year)))
                            setEventAdapter();
                        // A new adapter is built for each draw because its constructor lays out
                        // the cells of one month once; it replaces the previous one in adapter.
                        adapter = new GridCellAdapter(CalendarActivity.this, R.id.calendar_day_gridcell, currentmonth, year, countStr, eventType);
                        Common.Logwrite("Calendar", "Value to Adapter currentmonth:" + currentmonth + "::::Year:" + year);

                        adapter.notifyDataSetChanged();
                        calendarView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        ((MyApplication) getApplicationContext()).getRetroFitInterface().GetCalendarList(mUserId, Constvalue.APP_NAME, Common.GetAppVersion(this), Constvalue.CODE_VERSION, Constvalue.PLATFORM).enqueue(new Callback<CalendarModel>() {
                            @Override
                            public void onResponse(Call<CalendarModel> call, Response<CalendarModel> response) {
                                // The callback runs after the request completes, so month, year
                                // and currentmonth may have been changed by the buttons since the
                                // call was made.
                                try {
                                    CalendarModel mCalendarModel = response.body();
                                    // Only a body whose response field is "1" counts as success; a
                                    // missing body takes the else branch and shows the fallback
                                    // toast.
                                    if (mCalendarModel != null && mCalendarModel.getResponse().equalsIgnoreCase("1")) {
                                        if (mCalendarModel.getEventList() != null) {
                                            // The event lists below are filled in the same order.
                                            // An index found in eventDate therefore also picks the
                                            // matching name, detail, image and type. This cache is
                                            // what lets later month changes skip the network. An
                                            // answer that arrives once they hold the events (a month
                                            // changed while the first fetch was pending) adds none
                                            // again and only redraws from them.
                                            if (eventDate.isEmpty())
                                                mCalendarArrayList.addAll(mCalendarModel.getEventList());

                                            for (int i = eventDate.size(); i < mCalendarArrayList.size(); i++) {
                                                // Dates come as day/month/year; split by "/" and
                                                // Integer.parseInt drops leading zeros, so a day of
                                                // "05" counts as 5 while eventDate keeps the string
                                                // as sent.
                                                String datearray[] = mCalendarArrayList.get(i).getDate().split("/");
                                                int day = Integer.parseInt(datearray[0]);
                                                int month = Integer.parseInt(datearray[1]);
                                                int year = Integer.parseInt(datearray[2]);
                                                // The first event starts the per-month lists; adding
                                                // at index 0 of empty lists is the same as
                                                // appending.
                                                if (eventMonthId == null || eventMonthId.size() <= 0) {
                                                    eventMonthId.add(0, month);
                                                    eventYearid.add(0, year);
                                                    eventCount.add(0, 1);
                                                    eventMonth.add("" + month);
                                                } else {
                                                    // Months are matched by number alone, so events in
                                                    // the same month number of different years add to
                                                    // one count and eventYearid keeps the year of the
                                                    // first one seen. eventMonth and eventCount grow
                                                    // together, so the index found in eventMonth also
                                                    // addresses eventCount: three events in month 4
                                                    // leave a count of 3 at the index of "4".
                                                    if (eventMonth.contains("" + month)) {
                                                        int j = eventMonth.indexOf("" + month);
                                                        int k = 1 + eventCount.get(j);
                                                        eventCount.set(j, k);
                                                    } else {
                                                        eventMonthId.add(month);
                                                        eventYearid.add(year);
                                                        eventCount.add(1);
                                                        eventMonth.add("" + month);
                                                    }
                                                }
                                                // Each per-event list gets one entry here;
                                                // eventDetails and eventDetail both receive
                                                // getEventDetails.
                                                eventDay.add("" + day);
                                                eventDetails.add(mCalendarArrayList.get(i).getEventDetails());
                                                eventName.add(mCalendarArrayList.get(i).getEventName());
                                                eventDetail.add(mCalendarArrayList.get(i).getEventDetails());
                                                eventImage.add(mCalendarArrayList.get(i).getEvimgmsg());
                                                eventDate.add(mCalendarArrayList.get(i).getDate());
                                                eventType.add(mCalendarArrayList.get(i).getEventType());
                                            }
                                            if (eventType != null && eventType.size() > 0)
                                                Common.Logwrite("DailyDiary", "Event 249" + eventType);
                                            if (eventDetails != null && eventDetails.size() > 0) {
                                                // While eventCurrentMonth is still 0, as before any
                                                // month change, year is kept; otherwise year takes
                                                // eventCurrentYear.
                                                if (eventMonth != null && eventMonth.size() > 0 && eventCurrentMonth == 0)
                                                    Common.Logwrite("DailyDiary", "currentmonth:" + currentmonth);
                                                else
                                                    year = eventCurrentYear;
                                                eventCurrentMonth = currentmonth;
                                                String countStr = "";
                                                if (eventMonthId != null && eventMonthId.contains(currentmonth))
                                                    countStr = eventCount.get(eventMonthId.indexOf(currentmonth)).toString();
                                                // Inside this callback month and year are the
                                                // activity fields again, since the loop's locals
                                                // have gone out of scope.
                                                if (todayMonth.equalsIgnoreCase(String.valueOf(month)) && todayYear.equalsIgnoreCase(String.valueOf(year)))
                                                    setEventAdapter();
                                                adapter = new GridCellAdapter(CalendarActivity.this, R.id.calendar_day_gridcell, currentmonth, year, countStr, eventType);
                                                Common.Logwrite("DailyDiary", "Value to Adapter currentmonth:" + currentmonth + "::::Year:" + year);

                                                adapter.notifyDataSetChanged();
                                                calendarView.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                                // The scroll view holding the grid is made visible
                                                // only once a grid has been built from events.
                                                findViewById(R.id.mainNestedScrollView).setVisibility(View.VISIBLE);
                                            }
                                            lyt_main_cal.setVisibility(View.VISIBLE);
                                            empty_folder_lyt_cal.setVisibility(View.GONE);
                                        } else {
                                            // A successful answer without an event list shows the
                                            // server message, or a fixed text when there is none,
                                            // and swaps the calendar for the empty layout.
                                            if (mCalendarModel != null && mCalendarModel.getMessage() != null)
                                                Toast.makeText(CalendarActivity.this, mCalendarModel.getMessage(), Toast.LENGTH_SHORT).show();
                                            else
                                                Toast.makeText(CalendarActivity.this, "No Calendar Data Available..", Toast.LENGTH_SHORT).show();
                                            lyt_main_cal.setVisibility(View.GONE);
                                            empty_folder_lyt_cal.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // A non-success answer or a missing body is handled the
                                        // same way as a missing event list.
                                        if (mCalendarModel != null && mCalendarModel.getMessage() != null)
                                            Toast.makeText(CalendarActivity.this, mCalendarModel.getMessage(), Toast.LENGTH_SHORT).show();
                                        else
                                            Toast.makeText(CalendarActivity.this, "No Calendar Data Available..", Toast.LENGTH_SHORT).show();
                                        lyt_main_cal.setVisibility(View.GONE);
                                        empty_folder_lyt_cal.setVisibility(View.VISIBLE);
                                    }
                                    // The spinner is hidden after each answer handled above; an
                                    // exception takes the catch, which hides it too.
                                    mProgressBar.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    Common.Logwrite(tag, "CalendarActivity:Exception350:" + e.getMessage() + "::::::" + e.getStackTrace());
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(Call<CalendarModel> call, Throwable t) {
                                // A failed call only logs and hides the spinner, leaving the
                                // layouts as they were.
                                Common.Logwrite(tag, "Exception_292:" + t.getMessage());
                                mProgressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                } catch (Exception e) {
                    mProgressBar.setVisibility(View.GONE);
                    Common.Logwrite(tag, "CalendarActivity:Exception382:" + e.getMessage() + "::::::" + e.getStackTrace());
                }
            } else {
                // The crash flag from Constvalue is parsed as an integer and passed to the
                // no-internet screen with this activity's name.
                Common.AppNoInternetScreen(CalendarActivity.this, CalendarActivity.this, Integer.parseInt(Constvalue.CarshFlag), "CalendarActivity");
            }
        } catch (Exception e) {
            Common.Logwrite(tag, "MyCalenderTask():391:" + e.getMessage());
        }
    }

    /**
     * Draws the given 1-based month directly with an empty count and moves _calendar to that
     * month, keeping its day of month; Calendar months count from 0, hence month - 1.
     */
    private void setGridCellAdapterToDate(int month, int year) {
        adapter = new GridCellAdapter(CalendarActivity.this, R.id.calendar_day_gridcell, month, year, "", eventType);
        _calendar.set(year, month - 1, _calendar.get(Calendar.DAY_OF_MONTH));
        adapter.notifyDataSetChanged();
        calendarView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        Common.Logwrite(tag, "Destroying View ");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard and finishes the activity, then runs onBackClickAnimation from
        // BaseActivity.
        hideKeyboard(this);
        finish();
        onBackClickAnimation();
    }

    public void ScrollAnimation(int startX, int endX) {
        try {
            // ofInt with a single value animates from the view's current scroll position to that
            // value: the first argument is the target scrollX and the second, named endX, the
            // target scrollY.
            ObjectAnimator scrollAnimX = ObjectAnimator.ofInt(findViewById(R.id.mainNestedScrollView), "scrollX", startX);
            ObjectAnimator scrollAnimY = ObjectAnimator.ofInt(findViewById(R.id.mainNestedScrollView), "scrollY", endX);

            AnimatorSet animSetXY = new AnimatorSet();
            // Both scrolls run together over 1000 ms.
            animSetXY.setDuration(1000);
            animSetXY.playTogether(scrollAnimX, scrollAnimY);
            animSetXY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animSetXY.start();
        } catch (Exception e) {
            Common.Logwrite(tag, "ScrollAnimation::1261:" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fcmInit(this, title, mCommon.getUserId());
        // Constvalue.AppCarsh is a static flag: "1" reloads the month, "-1" closes the screen, and
        // either is reset to "0" first so it acts only once.
        if (Constvalue.AppCarsh.equalsIgnoreCase("1")) {
            Constvalue.AppCarsh = "0";
            MyCalenderTask();
        } else if (Constvalue.AppCarsh.equalsIgnoreCase("-1")) {
            Constvalue.AppCarsh = "0";
            finish();
        }
    }

    /**
     * Fills the event list with the events of todayDay in the shown month and year, then scrolls
     * to it. Callers reach it only when that month and year are today's, so the key names today.
     */
    public void setEventAdapter() {
        // Key in eventDate's form, day padded and month not: day 7 of month 3 gives "07/3/"
        // followed by the year.
        String todayKey = todayDay + "/" + month + "/" + year;
        Common.Logwrite("Selected date", todayKey);
        try {
            mCalendarSelectList.clear();
            // The search starts at the first match and then checks each later entry, since events
            // of one day need not sit next to each other in the lists.
            int k = eventDate.indexOf(todayKey);
            try {
                for (int j = k; j < eventDate.size(); j++) {
                    if (todayKey.equalsIgnoreCase(eventDate.get(j))) {
                        CalendarListModel model = new CalendarListModel();

                        if (eventName != null && !eventName.get(j).isEmpty())
                            model.setTitle(eventName.get(j));
                        else model.setTitle("");

                        // The numeric key is stored as the date, unlike onClick, which stores the
                        // cell tag with the month name.
                        model.setDate(todayKey);

                        if (eventDetails != null && !eventDetails.get(j).isEmpty())
                            model.setDescription(eventDetails.get(j));
                        else model.setDescription("");

                        try {
                            if (eventImage != null && !eventImage.get(j).isEmpty())
                                model.setImageUrl(eventImage.get(j));
                            else model.setImageUrl("");
                        } catch (Exception e) {
                            Common.Logwrite("Calender", "setEventAdapter():1175:" + e.getMessage());
                        }
                        mCalendarSelectList.add(model);
                    }
                }
                // A new adapter over the same list makes the RecyclerView redraw its rows.
                mAdapter = new CalendatDataAdapter(CalendarActivity.this, mCalendarSelectList);
                mEventRecylerview.setAdapter(mAdapter);
                // Scrolls the page down to its bottom so the list under the grid comes into view.
                ScrollAnimation((int) findViewById(R.id.mainNestedScrollView).getX(), findViewById(R.id.mainNestedScrollView).getBottom());
            } catch (Exception e) {
                Common.Logwrite("Calender", "setEventAdapter():1186:" + e.getMessage());
            }
        } catch (Exception e) {
            Common.Logwrite("Calender", "setEventAdapter():1191:" + e.getMessage());
        }
    }

    /**
     * Lists month names from a string array, one inflated row per entry.
     */
    public class DailyDiaryMonthListAdapter extends BaseAdapter {
        String[] monthtext;
        Context mContext;

        public DailyDiaryMonthListAdapter(Context context, String[] gridview_text) {
            this.monthtext = gridview_text;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return monthtext.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not the month text.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(LAYOUT_INFLATER_SERVICE);

            // Rows are inflated anew on each call; convertView is not reused.
            View rowView = inflater.inflate(R.layout.activity_dailydiary_month_list, parent, false);
            final TextView txt_text = rowView.findViewById(R.id.btn_month_text);
            // Each row's text view takes its position as id, so the id tells which entry it shows.
            txt_text.setId(position);
            // A null or empty entry leaves the layout's own text in place.
            if (monthtext[position] != null && !monthtext[position].isEmpty())
                txt_text.setText(monthtext[position]);
            return rowView;
        }

    }

    /**
     * Shows the selected day's events as cards and opens the detail screen on a tap.
     */
    public class CalendatDataAdapter extends RecyclerView.Adapter<CalendatDataAdapter.ViewHolder> {

        String tag = "CalendatDataAdapter";
        private ArrayList<CalendarListModel> mList = new ArrayList<>();
        private final Activity mContext;
        private final LayoutInflater mLayoutInflater;

        public CalendatDataAdapter(Activity context, ArrayList<CalendarListModel> List) {
            this.mContext = context;
            // Keeps the caller's list object, not a copy, so changes made to mCalendarSelectList
            // show up here.
            this.mList = List;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public CalendatDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View sView = mLayoutInflater.inflate(R.layout.calendar_data_raw_layout, parent, false);
            return new CalendatDataAdapter.ViewHolder(sView);
        }

        @Override
        public void onBindViewHolder(CalendatDataAdapter.ViewHolder holder, final int position) {
            try {
                // Html.fromHtml lets markup in titles and dates render as styled text.
                holder.txtTitle.setText(Html.fromHtml(mList.get(position).getTitle()));
                holder.txtDate.setText(Html.fromHtml(mList.get(position).getDate()));

                // The tap reads the model at the position bound here and passes title, date,
                // description and image URL as extras; the cast to BaseActivity after starting the
                // screen requires the context to be one, and CalendarActivity passes itself.
                holder.ll_CalendarData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, CalendarDataDetailActivity.class);
                        intent.putExtra("Text", mList.get(position).getTitle());
                        intent.putExtra("Date", mList.get(position).getDate());
                        intent.putExtra("Description", mList.get(position).getDescription());
                        intent.putExtra("ImageUrl", mList.get(position).getImageUrl());
                        mContext.startActivity(intent);
                        ((BaseActivity) mContext).onClickAnimation();
                    }
                });
            } catch (Exception e) {
                Common.Logwrite(tag, "onBindViewHolder:1102" + e);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mList == null ? 0 : mList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtTitle, txtDate;
            CardView ll_CalendarData;

            public ViewHolder(View itemView) {
                super(itemView);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                txtDate = itemView.findViewById(R.id.txtDate);
                ll_CalendarData = itemView.findViewById(R.id.ll_CalendarData);
            }
        }
    }

    /**
     * Lays out one month as cells, then styles them and handles taps. Each cell is stored as a
     * dash-separated string, day-colour-month name-year-month number, with colour GREY for the
     * previous month's filler days, GREEN for days found in eventDate and WHITE for the rest.
     */
    public class GridCellAdapter extends BaseAdapter implements View.OnClickListener {
        private static final String tag = "GridCellAdapter";
        private final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy");
        private final String[] weekdays = new String[]{"Sun", "Mon", "Tue",
                "Wed", "Thu", "Fri", "Sat"};
        /**
         * Days per month indexed 0 to 11 with February at 28; printMonth adds the leap day.
         */
        private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30,
                31, 30, 31};
        private final Context _context;
        private final List<String> list;
        private final ArrayList<String> eventType;
        private final HashMap<String, Integer> eventsPerMonthMap;
        /**
         * isSamePosition holds the position drawn by the last getView call, -1 before any;
         * isFromAdapter is 1 from a tap until the next getView call clears it, and while it is 1
         * getView does not mark today's cell as selected.
         */
        int isSamePosition = -1, isFromAdapter = 0;
        private String Count = "";
        private int daysInMonth;
        private int currentDayOfMonth;
        private int currentWeekDay;
        private TextView num_events_per_day;

        /**
         * Builds every cell at once, so a month change needs a new adapter; eventTypes is kept by
         * reference for the icon lookup in getView.
         */
        public GridCellAdapter(Context context, int textViewResourceId, int month, int year, String mCount, ArrayList<String> eventTypes) {
            super();
            this._context = context;
            this.list = new ArrayList<>();
            this.eventType = eventTypes;
            this.Count = mCount;
            Common.Logwrite(tag, "==> Passed in Date FOR Month: "
                    + month + " Year: " + year);
            // printMonth takes the month to lay out from the activity's month and
            // eventCurrentMonth fields; of the month argument passed here only the February
            // leap-year check makes use.
            printMonth(month, year);
            // Find Number of Events
            eventsPerMonthMap = findNumberOfEventsPerMonth(year, month);
        }

        /**
         * Takes a 0-based index, so 0 gives January.
         */
        private String getMonthAsString(int i) {
            return months[i];
        }

        private String getWeekDayAsString(int i) {
            return weekdays[i];
        }

        private int getNumberOfDaysOfMonth(int i) {
            return daysOfMonth[i];
        }

        @Override
        public String getItem(int position) {
            // Returns the encoded cell string, not a date.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }


        /**
         * Appends the previous month's filler days to list, then each day from 1 to daysInMonth,
         * for the year yy. It also writes the activity's month and eventCurrentYear and sets the
         * heading text, so its effects reach beyond this adapter.
         */
        private void printMonth(int mm, int yy) {
            try {
                Common.Logwrite(tag, "==> printMonth: mm: " + mm + " yy: " + yy);
                int trailingSpaces;
                int daysInPrevMonth;
                int prevMonth;
                int prevYear;

                // month here is the activity's 1-based field; subtracting 1 gives the 0-based
                // index for the tables, and a non-zero eventCurrentMonth overrides it and is
                // written back to month.
                int currentMonth = month - 1;
                if (eventCurrentMonth != 0) {
                    month = eventCurrentMonth;
                    currentMonth = eventCurrentMonth - 1;
                }
                // eventCurrentYear is set from yy before the GregorianCalendar below reads it.
                eventCurrentYear = yy;
                daysInMonth = getNumberOfDaysOfMonth(currentMonth);

                // Gregorian Calendar : MINUS 1, set to FIRST OF MONTH
                GregorianCalendar cal = new GregorianCalendar(eventCurrentYear, eventCurrentMonth - 1, 1);

                // Previous-month index and year: January (index 0) wraps to December of yy - 1,
                // while December and every other month take the month before in the same year.
                if (currentMonth == 11) {
                    prevMonth = currentMonth - 1;
                    daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                    prevYear = yy;
                } else if (currentMonth == 0) {
                    prevMonth = 11;
                    prevYear = yy - 1;
                    daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                } else {
                    prevMonth = currentMonth - 1;
                    prevYear = yy;
                    daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                }
                // Compute how many days to leave before the first day of the
                // month. DAY_OF_WEEK - 1 gives 0 for Sunday.
                trailingSpaces = cal.get(Calendar.DAY_OF_WEEK) - 1;

                // The heading shows the month name with the activity's year field, not yy. After
                // it, mm is 1-based, so 2 is February, and in a leap year daysInMonth grows from
                // 28 to 29.
                selectedDayMonthYearButton.setText(months[currentMonth] + " - " + year);

                // Check for leap year
                if (cal.isLeapYear(cal.get(Calendar.YEAR)) && mm == 2)
                    daysInMonth++;

                // Previous month days shown before the first day
                for (int i = 0; i < trailingSpaces; i++) {

                    // Leap year
                    if (cal.isLeapYear(cal.get(Calendar.YEAR)) && prevMonth == 1) {
                        // The leap check uses the year of the month being drawn; prevMonth 1 is
                        // February, which only precedes March in that same year.
                        daysInPrevMonth = daysOfMonth[prevMonth] + 1;
                    } else {
                        daysInPrevMonth = daysOfMonth[prevMonth];
                    }
                    // The increment makes the last filler day equal the previous month's length:
                    // for a 30-day previous month and trailingSpaces 3, daysInPrevMonth becomes 31
                    // and i = 0, 1, 2 give days 28, 29 and 30.
                    ++daysInPrevMonth;
                    // Filler cells end in "- " instead of a month number, so the key getView
                    // builds from them matches no event.
                    list.add((String.valueOf((daysInPrevMonth - trailingSpaces) + i))
                            + "-GREY" + "-" + getMonthAsString(prevMonth) + "-" + prevYear + "- ");
                }

                // Current Month Days
                new Date().getTime();
                for (int i = 1; i <= daysInMonth; i++) {
                    String imgstr = "WHITE";
                    String eventdateday = String.valueOf(i);
                    // Days 1 to 9 get a leading zero so the key matches eventDate, for example
                    // "05/3/" followed by the year.
                    if (String.valueOf(i).length() == 1) {
                        eventdateday = "0" + eventdateday;
                    }
                    String selectedDate = eventdateday + "/" + (currentMonth + 1) + "/" + yy;
                    // GREEN marks days with at least one event in eventDate; the fifth field
                    // written below is eventCurrentMonth, which getView reads as the month number.
                    if (eventDate.contains(selectedDate))
                        imgstr = "GREEN";
                    list.add(String.valueOf(eventdateday) + "-" + imgstr + "-"
                            + getMonthAsString(currentMonth) + "-" + yy + "-" + eventCurrentMonth);
                }
            } catch (Exception e) {
                Common.Logwrite("Calendar", "MSG 546:" + e.getMessage());
            }
        }

        private HashMap<String, Integer> findNumberOfEventsPerMonth(int year,
                                                                    int month) {
            HashMap<String, Integer> map = new HashMap<>();
            return map;
        }

        /**
         * Draws one cell from its encoded string, enabling and styling only event days, and
         * remembers the last drawn position to decide highlighting.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Only the first getView call after a tap sees isFromAdapter at 1; if that call draws
            // position 0, the remembered position resets to -1.
            if (isFromAdapter == 1) {
                if (position == 0 && isSamePosition != -1) {
                    isSamePosition = -1;
                }
            }

            View row = view;
            try {
                // A recycled row is reused; only a missing one is inflated.
                if (row == null) {
                    LayoutInflater inflater = (LayoutInflater) _context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    row = inflater.inflate(R.layout.screen_gridcell, parent, false);
                }

                // Get a reference to the Day gridcell
                TextView gridcell = row.findViewById(R.id.calendar_day_gridcell);
                ImageView img = row.findViewById(R.id.img);
                ImageView img2 = row.findViewById(R.id.img2);
                ImageView img3 = row.findViewById(R.id.img3);

                RelativeLayout rgcell = row.findViewById(R.id.rlCellBg);
                // The adapter itself handles the taps on each day cell.
                gridcell.setOnClickListener(this);
                Common.Logwrite(tag, "Current Day: " + getCurrentDayOfMonth());

                // Fields: 0 day, 1 colour, 2 month name, 3 year, 4 month number, which is a space
                // for filler cells.
                String[] selectedDay = list.get(position).split("-");
                String theday = selectedDay[0];
                String themonth = selectedDay[2];
                String theyear = selectedDay[3];
                String themonthNumber = selectedDay[4];
                // Cells start disabled and only GREEN ones are enabled, so only event days respond
                // to taps.
                gridcell.setEnabled(false);
                String selectedDate = theday + "/" + themonthNumber + "/" + theyear;
                Common.Logwrite("Selected date", selectedDate);
                int k = eventDate.indexOf(selectedDate);
                if (selectedDay[1].equalsIgnoreCase("GREEN")) {
                    gridcell.setEnabled(true);
                    // k is the first event on this date, so only that event's comma-separated type
                    // codes pick the icons: codes 1, 2 and 3 show img, img2 and img3, any other
                    // code shows none, and "1,3" shows img and img3.
                    String[] typeCodes = eventType.get(k).split(",");
                    img.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    img3.setVisibility(View.GONE);
                    if (typeCodes != null && typeCodes.length > 0) {
                        for (int i = 0; i < typeCodes.length; i++) {
                            if (typeCodes[i].equals("1")) {
                                img.setVisibility(View.VISIBLE);
                            } else if (typeCodes[i].equals("2")) {
                                img2.setVisibility(View.VISIBLE);
                            } else if (typeCodes[i].equals("3")) {
                                img3.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                if (!eventsPerMonthMap.isEmpty() && eventsPerMonthMap != null
                        && eventsPerMonthMap.containsKey(theday)) {
                    num_events_per_day = row.findViewById(R.id.num_events_per_day);
                    Integer numEvents = eventsPerMonthMap.get(theday);
                    num_events_per_day.setText(numEvents.toString());
                }


                // Set the Day GridCell
                gridcell.setText(theday);
                // The tag, day-month name-year, is what onClick splits to rebuild the date key.
                gridcell.setTag(theday + "-" + themonth + "-" + theyear);
                Common.Logwrite("GridCellAdapter", "Setting GridCell " + theday + "-" + themonth + "-" + theyear);


                // A GREEN cell is styled when the previous call did not draw position 0, or when
                // this is position 1.
                if (selectedDay[1].equalsIgnoreCase("GREEN") && (isSamePosition != 0 || position == 1)) {
                    new ColorDrawable();
                    // dateCurrent is today's key in eventDate's form, compared with this cell's
                    // key below.
                    dateCurrent = todayDay + "/" + todayMonth + "/" + todayYear;
                    date1 = theday + "/" + themonthNumber + "/" + theyear;
                    rgcell.setBackgroundResource(R.drawable.cell_shape_hwnew);
                    Common.Logwrite("Selected date", dateCurrent);

                    // Today's cell is marked as selected only on a call not following a tap;
                    // rgback and rgback1 point at the same view, so cell_shape_absent, set last,
                    // is the background that remains.
                    if (date1.equalsIgnoreCase(dateCurrent) && isFromAdapter != 1) {
                        rgback = rgcell;
                        rgback1 = rgcell;
                        dateSelected = dateCurrent;
                        rgback1.setBackgroundResource(R.drawable.background_current_date);
                        rgback.setBackgroundResource(R.drawable.cell_shape_absent);
                    }
                } else if (!selectedDay[1].equalsIgnoreCase("GREY") && selectedDay[1].equalsIgnoreCase("WHITE")) {
                    // WHITE days get the no-event background; GREY filler cells get no background
                    // call here.
                    rgcell.setBackgroundResource(R.drawable.cell_shape_no_event);
                }
                // Recorded after styling so the next call sees this position, and any pending tap
                // mark is cleared.
                isSamePosition = position;
                isFromAdapter = 0;
            } catch (Exception e) {
                Common.Logwrite(tag, "GridCell():getView:611:" + e.getMessage());
            }
            return row;
        }

        /**
         * Handles a tap on an event day: moves the selection highlight to the tapped cell and
         * lists that day's events below the grid.
         */
        @Override
        public void onClick(View view) {
            try {
                String cellTag = (String) view.getTag();
                isFromAdapter = 1;
                // The tag splits into day, month name and year; the name is turned back into its
                // 1-based number, and a name that matches none leaves month empty.
                String[] dateArray = cellTag.split("-");
                String month = "";
                if (dateArray[1].equalsIgnoreCase("January")) {
                    month = "1";

                } else if (dateArray[1].equalsIgnoreCase("February")) {

                    month = "2";
                } else if (dateArray[1].equalsIgnoreCase("March")) {

                    month = "3";
                } else if (dateArray[1].equalsIgnoreCase("April")) {
                    month = "4";

                } else if (dateArray[1].equalsIgnoreCase("May")) {

                    month = "5";
                } else if (dateArray[1].equalsIgnoreCase("June")) {
                    month = "6";

                } else if (dateArray[1].equalsIgnoreCase("July")) {
                    month = "7";

                } else if (dateArray[1].equalsIgnoreCase("August")) {
                    month = "8";

                } else if (dateArray[1].equalsIgnoreCase("September")) {
                    month = "9";

                } else if (dateArray[1].equalsIgnoreCase("October")) {
                    month = "10";

                } else if (dateArray[1].equalsIgnoreCase("November")) {
                    month = "11";

                } else if (dateArray[1].equalsIgnoreCase("December")) {
                    month = "12";
                }
                // The previously selected cell gets its normal background back: the today style if
                // it was today, the event style otherwise.
                if (rgback != null) {
                    if (dateSelected.equals(dateCurrent)) {
                        rgback.setBackgroundResource(R.drawable.cell_shape_hwnew_current_date);
                    } else if (dateSelected != null && dateSelected != "") {
                        rgback.setBackgroundResource(R.drawable.cell_shape_hwnew);
                    }
                }

                // Builds the eventDate key: a tag of "05-March-" plus a year gives "05/3/" plus
                // that year.
                dateSelected = dateArray[0] + "/" + month + "/" + dateArray[2];
                Common.Logwrite("Selected date", dateSelected);
                // Only a date with events moves rgback to the tapped cell's parent layout;
                // otherwise the old one is kept and marked again below.
                if (eventDate.contains(dateSelected)) {
                    rgback = (RelativeLayout) view.getParent();
                }

                if (rgback != null)
                    rgback.setBackgroundResource(R.drawable.cell_shape_absent);
                try {
                    mCalendarSelectList.clear();
                    int k = eventDate.indexOf(dateSelected);
                    try {
                        // Same search as setEventAdapter: from the first match, each later entry
                        // with this key is added.
                        for (int j = k; j < eventDate.size(); j++) {
                            if (dateSelected.equalsIgnoreCase(eventDate.get(j))) {
                                CalendarListModel model = new CalendarListModel();

                                if (eventName != null && !eventName.get(j).isEmpty())
                                    model.setTitle(eventName.get(j));
                                else model.setTitle("");

                                // The model's date is the cell tag with the month name, so the
                                // list and detail screen show that form.
                                model.setDate(cellTag);

                                if (eventDetails != null && !eventDetails.get(j).isEmpty())
                                    model.setDescription(eventDetails.get(j));
                                else model.setDescription("");

                                try {
                                    if (eventImage != null && !eventImage.get(j).isEmpty())
                                        model.setImageUrl(eventImage.get(j));
                                    else
                                        model.setImageUrl("");
                                } catch (Exception e) {
                                    Common.Logwrite(tag, "CalendarActivity:onClick():956:" + e.getMessage());
                                }
                                mCalendarSelectList.add(model);
                            }
                        }
                        // A new adapter over the refreshed list replaces the old one in the
                        // RecyclerView.
                        mAdapter = new CalendatDataAdapter(CalendarActivity.this, mCalendarSelectList);
                        mEventRecylerview.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        ScrollAnimation((int) findViewById(R.id.mainNestedScrollView).getX(), findViewById(R.id.mainNestedScrollView).getBottom());
                    } catch (Exception e) {
                        Common.Logwrite(tag, "onClick():493:" + e.getMessage());
                    }
                } catch (Exception e) {
                    Common.Logwrite("CalendarActivity", "Exception:974" + e.getMessage());
                }
            } catch (Exception e) {
                Common.Logwrite("CalendarActivity", "Exception:978" + e.getMessage());
            }
        }


        public int getCurrentDayOfMonth() {
            return currentDayOfMonth;
        }

        private void setCurrentDayOfMonth(int currentDayOfMonth) {
            this.currentDayOfMonth = currentDayOfMonth;
        }

        public int getCurrentWeekDay() {
            return currentWeekDay;
        }

        public void setCurrentWeekDay(int currentWeekDay) {
            this.currentWeekDay = currentWeekDay;
        }


        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }
    }
}
