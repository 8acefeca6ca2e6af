/*
 * Exercises the events calendar under Robolectric against the local backend replacement, signed in
 * as user 1001 through session values written in setUp. Most tests go from the splash screen to
 * the dashboard and tap the calendar tile with AppStart.follow, then step through months with the
 * previous and next buttons and read the month grid, the legend list and the event rows. Grid
 * cells are told apart by tags ending in "-Month-Year", so monthCells and eventDays take a month
 * offset from today to pick out the shown month's own days; enabled cells are the event days.
 * Other tests seed calendarEvents in the backend state, deliver a module 18 push straight to the
 * messaging service, or hold the state's lock to delay the first answer.
 */
package com.jalsalio.kumkummandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsalio.kumkummandir.Activity.CalendarActivity;
import com.jalsalio.kumkummandir.Activity.CalendarDataDetailActivity;
import com.jalsalio.kumkummandir.Activity.DashboardActivity;
import com.jalsalio.kumkummandir.Activity.SplashActivity;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.utils.Constvalue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormatSymbols;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Backend;
import start.AppStart;

/** The events calendar (dashboard tile 6) and an event's detail (also push moduleid 18). */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * English month names indexed from 0 for January, like Calendar.MONTH; they build the expected
     * headers and the cell tag suffixes.
     */
    private static final String[] MONTHS = new DateFormatSymbols(Locale.US).getMonths();

    private Backend backend;
    /**
     * Never changed; month() clones it before adjusting.
     */
    private final Calendar today = Calendar.getInstance();

    @Before
    public void setUp() throws Exception {
        backend = AppStart.startBackend();
        Common common = new Common(RuntimeEnvironment.getApplication());
        // These session values make the splash screen go straight to the dashboard.
        common.setSession(Constvalue.IS_LOGIN, "1");
        common.setSession(Constvalue.USER_ID, "1001");
        common.setSession(Constvalue.COMMON_MOBILEKEY, "9876543210");
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void theMonthShowsItsEventDaysTodaysEventsAndEachDayOnTap() throws Exception {
        CalendarActivity calendar = openCalendar();
        int day = today.get(Calendar.DAY_OF_MONTH);
        assertEquals(MONTHS[today.get(Calendar.MONTH)] + " - " + today.get(Calendar.YEAR), header(calendar));
        assertEquals(List.of("અગિયારસ", "પુનમ", "અમાસ"), texts(calendar.findViewById(R.id.dotEventRecyclerview), R.id.dotNameTV));
        // every day of the month is drawn and numbered, with only today marked
        assertEquals(List.of(day), eventDays(calendar, 0));
        assertEquals(daysIn(0), monthCells(calendar, 0).size());
        // Events are keyed by day padded and month unpadded: day 7 of month 3 gives "07/3/"
        // followed by the year.
        String todayKey = String.format(Locale.US, "%02d/%d/%d", day, today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
        assertEquals(List.of("Mangla Aarti", "Satsang Sabha"), rowTitles(calendar));
        assertEquals(List.of(todayKey, todayKey), texts(calendar.findViewById(R.id.eventRecyclerview), R.id.txtDate));

        // The previous month has one event day, the 11th, and the rows stay empty after a month
        // change until a day is tapped.
        click(calendar, R.id.btnPreviousMonth);
        assertEquals(MONTHS[month(-1).get(Calendar.MONTH)] + " - " + month(-1).get(Calendar.YEAR), header(calendar));
        assertEquals(List.of(11), eventDays(calendar, -1));
        assertEquals(List.of(), rowTitles(calendar));

        // Two steps forward, one back to this month and one on to the next.
        click(calendar, R.id.btnNextMonth);
        click(calendar, R.id.btnNextMonth);
        assertEquals(List.of(15), eventDays(calendar, 1));
        assertEquals(List.of(), rowTitles(calendar));
        // Index 14 is day 15, since monthCells keeps only the month's own days, in order.
        monthCells(calendar, 1).get(14).performClick();
        AppStart.settle(Duration.ofMillis(100));
        assertEquals(List.of("Poonam Utsav"), rowTitles(calendar));
        // A tapped day's rows show its date as "15-Month-Year", not in the dd/M/yyyy form of
        // today's rows.
        assertEquals(List.of("15-" + MONTHS[month(1).get(Calendar.MONTH)] + "-" + month(1).get(Calendar.YEAR)),
                texts(calendar.findViewById(R.id.eventRecyclerview), R.id.txtDate));
    }

    @Test
    public void anEventRowOpensItsDetailWithTitleDateDescriptionAndPicture() throws Exception {
        CalendarActivity calendar = openCalendar();
        RecyclerView rows = calendar.findViewById(R.id.eventRecyclerview);
        rows.getChildAt(0).findViewById(R.id.ll_CalendarData).performClick();
        // The row tap queues the detail screen; the Intent is kept so its ImageUrl extra can be
        // checked.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity detail = AppStart.launch(next);
        String date = String.format(Locale.US, "%02d/%d/%d", today.get(Calendar.DAY_OF_MONTH),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
        assertEquals(CalendarDataDetailActivity.class, detail.getClass());
        assertEquals("Mangla Aarti", text(detail, R.id.txtTitle));
        assertEquals(date, text(detail, R.id.txtDate));
        assertEquals("Morning aarti at the main shrine, 5:30 am.", text(detail, R.id.txtDescription));
        assertEquals(backend.s3().url("calendar/aarti.png"), next.getStringExtra("ImageUrl"));
        assertShowsTheBackendsPicture(detail);
    }

    @Test
    public void theModule18PushOpensTheEventDetailAndBackGoesToTheDashboard() throws Exception {
        // Simulates an incoming push message: module 18, the target user, a header, and a message
        // packing title, date, description and image URL, which the detail screen then shows.
        Map<String, String> data = new HashMap<>();
        data.put("moduleid", "18");
        data.put("studid", "1001");
        data.put("header", "New event");
        data.put("message", "Event@@##HWO@@##Annakut Darshan@@##HW@@##25/10/2025@@##HW@@##"
                + "Annakut after the evening aarti.@@##HW@@##" + backend.s3().url("calendar/poonam.png"));
        // The service is created by Robolectric and handed the message directly, without any
        // messaging connection.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("app@fcm").setData(data).build());

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // getSavedIntent unwraps the notification's PendingIntent so the test opens what a tap
        // would open.
        Activity detail = AppStart.launch(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertEquals("Annakut Darshan", text(detail, R.id.txtTitle));
        assertEquals("25/10/2025", text(detail, R.id.txtDate));
        assertEquals("Annakut after the evening aarti.", text(detail, R.id.txtDescription));
        assertShowsTheBackendsPicture(detail);

        // A detail screen opened from the notification returns to the dashboard on back.
        detail.onBackPressed();
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eventsAreMatchedByDayPaddedMonthUnpadded() throws Exception {
        // the first month after this one numbered 1..9, where padding the month makes a difference
        int current = today.get(Calendar.MONTH) + 1;
        // Current month numbered 1 to 12. If next month is 1 to 9 it is one step ahead; otherwise
        // this counts steps to January. For example, month 10 gives 13-10 = 3, reaching January.
        int ahead = current % 12 + 1 <= 9 ? 1 : 13 - current;
        Calendar shown = month(ahead);
        int m = shown.get(Calendar.MONTH) + 1;
        int y = shown.get(Calendar.YEAR);
        // Only the padded day with an unpadded month is expected to match; the padded month and
        // the unpadded day must not.
        addEvent("05/" + m + "/" + y, "1");
        addEvent("06/0" + m + "/" + y, "1");
        addEvent("7/" + m + "/" + y, "1");
        CalendarActivity calendar = openCalendar();
        for (int i = 0; i < ahead; i++) {
            click(calendar, R.id.btnNextMonth);
        }
        List<Integer> days = eventDays(calendar, ahead);
        assertTrue(days.toString(), days.contains(5));
        assertFalse(days.toString(), days.contains(6) || days.contains(7));
    }

    @Test
    public void eachEventTypeCodeShowsItsOwnDot() throws Exception {
        CalendarActivity calendar = openCalendar();
        // today: the first event's types "1,3" (red and grey), not the second's "2"
        View todayCell = (View) monthCells(calendar, 0).get(today.get(Calendar.DAY_OF_MONTH) - 1).getParent();
        assertEquals(List.of(true, false, true), dots(todayCell));
        click(calendar, R.id.btnNextMonth);
        // Next month's day 15 carries only type "2", so only the middle dot shows.
        assertEquals(List.of(false, true, false), dots((View) monthCells(calendar, 1).get(14).getParent()));
    }

    @Test
    public void monthsRollOverTheYearBothWays() throws Exception {
        // the nearer turn of the year: on to January (next) or back to December (previous), then one step back over it
        int m0 = today.get(Calendar.MONTH);
        // m0 counts from 0. From July on, go forward 12-m0 months to January (m0=9 gives 3);
        // before July, go back m0+1 months to December (m0=2 gives -3).
        int there = m0 >= 6 ? 12 - m0 : -(m0 + 1);
        // One step back toward today, across the year boundary.
        int back = there > 0 ? there - 1 : there + 1;
        // Day 20 of both months gets an event, so each month drawn has a marked day to find.
        addEvent("20/" + (month(there).get(Calendar.MONTH) + 1) + "/" + month(there).get(Calendar.YEAR), "3");
        addEvent("20/" + (month(back).get(Calendar.MONTH) + 1) + "/" + month(back).get(Calendar.YEAR), "3");
        CalendarActivity calendar = openCalendar();
        for (int i = 0; i < Math.abs(there); i++) {
            click(calendar, there > 0 ? R.id.btnNextMonth : R.id.btnPreviousMonth);
        }
        assertEquals(there > 0 ? "January - " + (today.get(Calendar.YEAR) + 1) : "December - " + (today.get(Calendar.YEAR) - 1), header(calendar));
        assertMonthDrawn(calendar, there);
        click(calendar, there > 0 ? R.id.btnPreviousMonth : R.id.btnNextMonth);
        assertEquals(there > 0 ? "December - " + today.get(Calendar.YEAR) : "January - " + today.get(Calendar.YEAR), header(calendar));
        assertMonthDrawn(calendar, back);
    }

    /** Its days after the previous month's last ones up to its first weekday, and its day 20 marked. */
    private void assertMonthDrawn(Activity calendar, int offset) {
        ViewGroup grid = calendar.findViewById(R.id.calendar);
        // Cells before the month's own days pad the first week. Calendar's Sunday is 1, so a month
        // starting on Sunday has none and one starting on Wednesday has 3.
        assertEquals(month(offset).get(Calendar.DAY_OF_WEEK) - 1, grid.getChildCount() - monthCells(calendar, offset).size());
        assertTrue(eventDays(calendar, offset).contains(20));
    }

    @Test
    public void noEventsShowsTheServerMessageAndTheEmptyView() throws Exception {
        // Replaces the seeded events with an empty list before the calendar loads.
        backend.state().add("calendarEvents", new JsonArray());
        CalendarActivity calendar = openCalendar();
        assertEquals("No events in the calendar", ShadowToast.getTextOfLatestToast());
        assertTrue(calendar.findViewById(R.id.empty_folder_lyt_cal).isShown());
        assertEquals(View.GONE, calendar.findViewById(R.id.lyt_main_cal).getVisibility());
    }

    @Test
    public void aMonthChangedBeforeTheFirstAnswerListsEachEventOnce() throws Exception {
        tapCalendarTile();
        CalendarActivity calendar;
        // Holding the state's lock keeps the first fetch unanswered while the screen launches and
        // moves a month ahead.
        synchronized (backend.state()) {
            // the backend answers the first fetch only after the month has changed
            calendar = (CalendarActivity) AppStart.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            calendar.findViewById(R.id.btnNextMonth).performClick();
        }
        AppStart.settle(Duration.ofSeconds(2));
        // Back on this month, each of today's two events must appear once even though two fetches
        // answered.
        click(calendar, R.id.btnPreviousMonth);
        assertEquals(List.of("Mangla Aarti", "Satsang Sabha"), rowTitles(calendar));
    }

    /** Signed in: the splash leads to the dashboard, whose tile 6 opens the calendar. */
    private CalendarActivity openCalendar() throws Exception {
        return (CalendarActivity) AppStart.follow(tapCalendarTile());
    }

    /** The dashboard the splash leads to, once its tile 6 is tapped. */
    private Activity tapCalendarTile() throws Exception {
        // With the session set, following the splash screen's queued intent lands on the
        // dashboard.
        Activity dashboard = AppStart.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        RecyclerView tiles = dashboard.findViewById(R.id.menu_rc);
        // Only tiles already laid out are searched. The matching tap queues the calendar for the
        // caller to follow.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if ("નિર્ણય".equals(((TextView) tile.findViewById(R.id.v_view)).getText().toString())) {
                tile.findViewById(R.id.v_layout).performClick();
            }
        }
        return dashboard;
    }

    /** The event's picture from the S3 replacement (320x480), not the square placeholder, once loaded. */
    private static void assertShowsTheBackendsPicture(Activity detail) throws Exception {
        ImageView picture = detail.findViewById(R.id.imgEvent);
        // Loading is asynchronous, so this waits up to 20 settle rounds of one second for the
        // portrait picture.
        for (int i = 0; i < 20 && !isPortrait(picture.getDrawable()); i++) {
            AppStart.settle(Duration.ofSeconds(1));
        }
        assertTrue(picture.isShown());
        assertTrue(String.valueOf(picture.getDrawable()), isPortrait(picture.getDrawable()));
    }

    private static boolean isPortrait(Drawable d) {
        // Width to height is 2:3; for 320x480, 320*3 = 960 = 480*2, while a square picture fails.
        return d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicWidth() * 3 == d.getIntrinsicHeight() * 2;
    }

    private void addEvent(String date, String type) {
        JsonObject event = new JsonObject();
        event.addProperty("date", date);
        // The name is derived from the date so each added event is distinct.
        event.addProperty("eventName", "Event of " + date);
        event.addProperty("eventType", type);
        backend.state().getAsJsonArray("calendarEvents").add(event);
    }

    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppStart.settle(Duration.ofMillis(100));
    }

    private Calendar month(int offset) {
        Calendar c = (Calendar) today.clone();
        // Setting day 1 before adding months avoids day overflow, such as 31 into a 30-day month,
        // and lets DAY_OF_WEEK give the month's first weekday.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, offset);
        return c;
    }

    private int daysIn(int offset) {
        return month(offset).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The day cells of the month shown, offset months from now, in order (the previous month's leading days left out). */
    private List<TextView> monthCells(Activity calendar, int offset) {
        String suffix = "-" + MONTHS[month(offset).get(Calendar.MONTH)] + "-" + month(offset).get(Calendar.YEAR);
        List<TextView> cells = new ArrayList<>();
        ViewGroup grid = calendar.findViewById(R.id.calendar);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = grid.getChildAt(i).findViewById(R.id.calendar_day_gridcell);
            // The tag suffix leaves out the previous month's leading days. The assertion checks
            // that the kept cells are numbered 01, 02 and so on, in order.
            if (cell.getTag() != null && cell.getTag().toString().endsWith(suffix)) {
                assertEquals(String.format(Locale.US, "%02d", cells.size() + 1), cell.getText().toString());
                cells.add(cell);
            }
        }
        return cells;
    }

    /** The days marked as having events (they alone take taps). */
    private List<Integer> eventDays(Activity calendar, int offset) {
        List<Integer> days = new ArrayList<>();
        for (TextView cell : monthCells(calendar, offset)) {
            // Only event days are enabled, so only they take taps.
            if (cell.isEnabled()) {
                days.add(Integer.parseInt(cell.getText().toString()));
            }
        }
        return days;
    }

    private static List<Boolean> dots(View cell) {
        List<Boolean> dots = new ArrayList<>();
        // One dot per event type code, in order "1", "2", "3".
        for (int id : new int[]{R.id.img, R.id.img2, R.id.img3}) {
            dots.add(cell.findViewById(id).getVisibility() == View.VISIBLE);
        }
        return dots;
    }

    private static List<String> rowTitles(Activity calendar) {
        return texts(calendar.findViewById(R.id.eventRecyclerview), R.id.txtTitle);
    }

    private static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        // Reads only rows that are currently laid out as children, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String header(Activity calendar) {
        return text(calendar, R.id.selectedDayMonthYear);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
