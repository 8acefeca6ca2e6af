/*
 * Drives the appointment screens from start to finish under Robolectric against a local backend
 * replacement. Each test starts the backend, signs a user in through session values, opens the
 * dashboard, taps a tile, and then works the booking, history or admin list screen by clicking
 * views and confirming dialogs. Assertions read both on-screen text and the backend's JSON state,
 * whose "appointments" array the helpers also seed and search. After each action the tests call
 * AppStart.settle so the request, its answer and the UI update finish before the next check.
 * Started activities are taken one at a time from Robolectric's queue through next() and launched
 * with AppStart.launch.
 */
package com.jalsalio.kumkummandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalsalio.kumkummandir.Activity.AdminApointmentListActivity;
import com.jalsalio.kumkummandir.Activity.ApointmentHistoryActivity;
import com.jalsalio.kumkummandir.Activity.AppointmentBookActivity;
import com.jalsalio.kumkummandir.Activity.DashboardActivity;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.utils.Constvalue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import start.AppStart;

/** Appointments: dashboard tiles 27 (book, upcoming and past, cancel) and 28 (admin list). */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

    /** How the backend replacement shows an appointment's date. */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * Started fresh in setUp and stopped in tearDown; its state() is the JsonObject the app's
     * requests read and write, and the tests seed it and inspect it directly.
     */
    private Backend backend;
    private final LocalDate today = LocalDate.now();

    @Before
    public void setUp() throws Exception {
        backend = AppStart.startBackend();
        // These lists are static on ApointmentHistoryActivity, so they outlive each test's
        // activity; without clearing them, rows from an earlier test would add to counts such as
        // "Upcoming (1)".
        ApointmentHistoryActivity.upcomingArrayList.clear();
        ApointmentHistoryActivity.completedArrayList.clear();
        ApointmentHistoryActivity.allArrayList.clear();
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the backend lets the next test's startBackend begin with its own state.
        backend.stop();
    }

    @Test
    public void bookingASlotShowsItUnderUpcoming() throws Exception {
        AppointmentBookActivity book = openBooking();
        // The booking screen opens on today, with the day unpadded and the month padded to two
        // digits: day 7 of month 3 reads "7-03-" followed by the year.
        assertEquals(today.getDayOfMonth() + "-" + String.format("%02d", today.getMonthValue()) + "-" + today.getYear(),
                text(book, R.id.txtDate));
        // Expected to be pre-filled from the name parts that openTile copied from user 1001's
        // backend record into the session.
        assertEquals("Ramesh K Patel", text(book, R.id.name));
        // Position 1 of the slot spinner is TimeSlotId "2", shown as 11:00 AM - 12:00 PM. Position
        // n of the person spinner means n+1 people, so position 1 books 2, as the row text and
        // NoofPerson confirm below.
        select(book, R.id.spnSlots, 1);
        select(book, R.id.spnNumber, 1);
        book.findViewById(R.id.btnSave).performClick();
        // One second lets the save request reach the backend and its answer run on the main
        // thread, which queues the history screen.
        AppStart.settle(Duration.ofSeconds(1));

        // The count of 2 is the seeded upcoming appointment plus the one just booked.
        Activity history = AppStart.launch(next());
        AppStart.settle(Duration.ofSeconds(1));
        assertTrue(AppStart.visibleTexts(history).contains("Upcoming (2)"));
        List<String> upcoming = texts(page(history, 0));
        assertTrue(upcoming.toString(), upcoming.contains("No. of Person : 2"));
        assertTrue(upcoming.contains(today.format(SHOWN) + " 11:00 AM - 12:00 PM"));
        // appointment() matches user 1001, the ISO date and the slot id, so this checks that the
        // stored row carries the session's user id and mobile number.
        JsonObject booked = appointment(today, "2");
        assertEquals("1001", booked.get("UserId").getAsString());
        assertEquals("9876543210", booked.get("BookByContactNo").getAsString());
    }

    @Test
    public void cancellingAnUpcomingAppointmentRemovesItAndFreesItsPlaces() throws Exception {
        Activity history = openTile(backend, "1001", "મુલાકાત");
        assertTrue(AppStart.visibleTexts(history).contains("Upcoming (1)"));
        RecyclerView list = page(history, 0).findViewById(R.id.appointmentRecycleView);
        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        // The delete button opens a confirmation; only its positive button sends the delete
        // request.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle(Duration.ofSeconds(1));

        assertEquals("Appointment deleted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(AppStart.visibleTexts(history).contains("Upcoming (0)"));
        // Checks the backend state as well as the list, so the row is gone on the server side and
        // not only hidden.
        assertNull(appointment(today.plusDays(2), "2"));

        // its 3 places are free again: the slot (capacity 10) takes 10 on that date
        shadowOf(history).clickMenuItem(R.id.bookAppointment);
        // The history screen's menu item queues the booking screen, which next() returns.
        AppointmentBookActivity book = (AppointmentBookActivity) AppStart.launch(next());
        AppStart.settle(Duration.ofSeconds(1));
        pickDate(book, today.plusDays(2));
        select(book, R.id.spnSlots, 1);
        // Position 9 means 10 people in one booking. NoofPerson "10" proves the whole capacity was
        // accepted.
        select(book, R.id.spnNumber, 9);
        book.findViewById(R.id.btnSave).performClick();
        AppStart.settle(Duration.ofSeconds(1));
        assertEquals("10", appointment(today.plusDays(2), "2").get("NoofPerson").getAsString());
    }

    @Test
    public void adminListsTheBookingsOfADateAndSlot() throws Exception {
        // User 1002's dashboard has the admin list tile; the class check confirms which screen the
        // tile opened.
        Activity admin = openTile(backend, "1002", "મુલાકાત યાદી");
        assertEquals(AdminApointmentListActivity.class, admin.getClass());
        // The bracket is places taken out of capacity: today's first slot has 1 of 20 taken, which
        // is why 19 places are left for user 1001 in the capacity test.
        assertEquals("09:00 AM - 10:00 AM (1/20)", ((Spinner) admin.findViewById(R.id.spnSlots)).getSelectedItem());
        assertTrue(texts(admin.findViewById(R.id.adminrc)).contains("Name : Anita Desai"));

        // Changing the slot reloads the rows for that slot on the same date.
        select(admin, R.id.spnSlots, 2);
        assertTrue(texts(admin.findViewById(R.id.adminrc)).contains("No. of Person : 4"));

        // Two days ahead, the first slot has no bookings. Position 1 then holds user 1001's seeded
        // appointment there, id 302.
        pickDate(admin, today.plusDays(2));
        assertTrue(AppStart.visibleTexts(admin).contains("No Appointment Found"));
        select(admin, R.id.spnSlots, 1);
        List<String> rows = texts(admin.findViewById(R.id.adminrc));
        assertTrue(rows.toString(), rows.contains("Name : Ramesh K Patel") && rows.contains("Appointment ID : 302"));

        // a date without slots leaves none in the spinner
        backend.state().add("timeSlots", new JsonArray());
        // With timeSlots emptied, the next date pick gets no slots, and the spinner must be
        // emptied instead of keeping the previous date's items.
        pickDate(admin, today.plusDays(3));
        assertEquals("No time slot available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((Spinner) admin.findViewById(R.id.spnSlots)).getCount());
        // Reading the spinner's child views as well as its count makes sure no earlier item view
        // is still shown.
        assertEquals(List.of(), texts(admin.findViewById(R.id.spnSlots)));
    }

    @Test
    public void deletesConfirmedOnTwoRowsBeforeTheFirstAnswerEachRemoveTheirOwn() throws Exception {
        // Two more upcoming rows in slot "3", 3 and 4 days ahead, so the list holds the seeded row
        // two days ahead plus 305 and 306, and positions 0 and 1 are confirmed below.
        upcoming("305", 3);
        upcoming("306", 4);
        Activity history = openTile(backend, "1001", "મુલાકાત");
        RecyclerView list = page(history, 0).findViewById(R.id.appointmentRecycleView);
        // Clears earlier toasts so shownToastCount counts only the two delete answers.
        ShadowToast.reset();
        // While this block holds the state's monitor, the backend cannot handle the request.
        // Idling the main looper inside it makes sure the first delete has been sent before the
        // lock is released.
        synchronized (backend.state()) {
            // the backend answers the first delete only once it is sent
            confirmDelete(list, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Polls up to 100 times, 50 ms apart (about 5 s), until the backend has removed the first
        // row's appointment; each check takes the same lock so it never reads mid-update.
        for (int i = 0; i < 100; i++) {
            synchronized (backend.state()) {
                if (appointment(today.plusDays(2), "2") == null) {
                    break;
                }
            }
            Thread.sleep(50);
        }
        // Gives the backend's answer time to be posted; it stays queued because the main looper is
        // not run again until the loop below.
        Thread.sleep(300);
        // the second row's delete is confirmed while the first answer waits on the main thread
        confirmDelete(list, 1);
        // Runs one main-looper task every 20 ms, up to 200 times (about 4 s), and stops as soon as
        // both delete toasts have shown, so the queued reloads have not yet replaced the list.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // just after the second answer, before the reloads the answers start
        List<String> left = new ArrayList<>();
        // The static list is what the answers edit. Only positions 0 and 1 were confirmed, so 306
        // missing would mean an answer removed a row other than its own.
        ApointmentHistoryActivity.upcomingArrayList.forEach(a -> left.add(a.getAppointMentId()));
        assertTrue(left.toString(), left.contains("306"));
    }

    @Test
    public void aSlotTakesNoMoreThanItsCapacityAndAMissingFieldIsRefused() throws Exception {
        AppointmentBookActivity book = openBooking();
        // Counted first so the end of the test can prove the refused saves stored nothing.
        int before = backend.state().getAsJsonArray("appointments").size();
        select(book, R.id.spnSlots, 2);
        book.findViewById(R.id.btnSave).performClick();
        AppStart.settle(Duration.ofSeconds(1));
        // Today's third slot is already full, so the save is refused whatever number is asked for.
        assertEquals("This time slot is full", ShadowToast.getTextOfLatestToast());

        select(book, R.id.spnSlots, 0);
        // Position 19 asks for 20 people in the first slot, which has 1 of 20 taken, so the answer
        // names the 19 places left.
        select(book, R.id.spnNumber, 19);
        book.findViewById(R.id.btnSave).performClick();
        AppStart.settle(Duration.ofSeconds(1));
        assertEquals("Only 19 places are left in this time slot", ShadowToast.getTextOfLatestToast());

        ((EditText) book.findViewById(R.id.name)).setText("");
        book.findViewById(R.id.btnSave).performClick();
        AppStart.settle(Duration.ofSeconds(1));
        assertEquals("Please Enter name!", ((EditText) book.findViewById(R.id.name)).getError().toString());
        assertEquals(before, backend.state().getAsJsonArray("appointments").size());
        // No refused save started the history screen.
        assertNull(next());

        ((EditText) book.findViewById(R.id.name)).setText("Ramesh K Patel");
        // Position 18 asks for exactly the 19 places left, and this booking goes through, so a
        // slot can be filled right up to its capacity.
        select(book, R.id.spnNumber, 18);
        book.findViewById(R.id.btnSave).performClick();
        AppStart.settle(Duration.ofSeconds(1));
        assertEquals("19", appointment(today, "1").get("NoofPerson").getAsString());
    }

    @Test
    public void pastAppointmentsAreCompletedAndOnlyUpcomingOnesCanBeCancelled() throws Exception {
        Activity history = openTile(backend, "1001", "મુલાકાત");
        // The seeded data has one appointment two days ahead and one ten days ago, and the past
        // one counts as completed.
        assertTrue(AppStart.visibleTexts(history).containsAll(List.of("Upcoming (1)", "Completed (1)")));
        View upcoming = ((RecyclerView) page(history, 0).findViewById(R.id.appointmentRecycleView)).getChildAt(0);
        View completed = ((RecyclerView) page(history, 1).findViewById(R.id.appointmentRecycleView)).getChildAt(0);
        assertTrue(texts(upcoming).contains(today.plusDays(2).format(SHOWN) + " 11:00 AM - 12:00 PM"));
        assertTrue(texts(completed).contains(today.minusDays(10).format(SHOWN) + " 09:00 AM - 10:00 AM"));
        // Only an upcoming row offers cancelling; a completed row's delete button is removed from
        // the layout.
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.btnDelete).getVisibility());
        assertEquals(View.GONE, completed.findViewById(R.id.btnDelete).getVisibility());
    }

    @Test
    public void aPickedDateIsSentWithItsDayUnpaddedAndBookedOnThatDate() throws Exception {
        AppointmentBookActivity book = openBooking();
        // The fifth of next month gives a one-digit day, so the unpadded day form is exercised.
        LocalDate fifth = today.plusMonths(1).withDayOfMonth(5);
        pickDate(book, fifth);
        assertEquals("5-" + String.format("%02d", fifth.getMonthValue()) + "-" + fifth.getYear(), text(book, R.id.txtDate));
        book.findViewById(R.id.btnSave).performClick();
        AppStart.settle(Duration.ofSeconds(1));
        // A successful save queues the history screen.
        assertEquals(ApointmentHistoryActivity.class.getName(), next().getComponent().getClassName());
        // The row is stored under the picked date, not today, because appointment() matches the
        // ISO form of that date.
        assertEquals("1", appointment(fifth, "1").get("NoofPerson").getAsString());
    }

    // --- the app's own ways in ---

    /** Signs the user in, opens the dashboard and taps the tile with that name (used by DonationTest too). */
    static Activity openTile(Backend backend, String userId, String tile) throws Exception {
        // Writes the session values the app reads to treat a user as signed in. Mobile and name
        // parts come from the backend user whose userId matches; an unknown id leaves user null
        // and fails at the first get.
        Common common = new Common(RuntimeEnvironment.getApplication());
        JsonObject user = null;
        for (JsonElement e : backend.state().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                user = e.getAsJsonObject();
            }
        }
        common.setSession(Constvalue.IS_LOGIN, "1");
        common.setSession(Constvalue.USER_ID, userId);
        common.setSession(Constvalue.COMMON_MOBILEKEY, user.get("mobile").getAsString());
        common.setSession(Constvalue.USER_FNAME, user.get("fName").getAsString());
        common.setSession(Constvalue.USER_MNAME, user.get("mName").getAsString());
        common.setSession(Constvalue.USER_LNAME, user.get("lName").getAsString());
        // setup() runs the dashboard through create, start and resume, and settling lets its own
        // requests finish.
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        AppStart.settle(Duration.ofSeconds(2));
        // Drains every activity the dashboard queued by itself, so the next() after the tap
        // returns the tile's screen.
        while (next() != null) {
            // whatever the dashboard started on its own
        }
        RecyclerView menu = dashboard.findViewById(R.id.menu_rc);
        // Rows are fetched through row() so tiles beyond the laid-out area are also bound and
        // checked.
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View row = row(menu, i);
            if (tile.equals(text(row, R.id.v_view))) {
                row.findViewById(R.id.v_layout).performClick();
                Activity screen = AppStart.launch(next());
                AppStart.settle(Duration.ofSeconds(1));
                return screen;
            }
        }
        // Reached only when no tile's label equals the requested one.
        throw new AssertionError("no tile " + tile);
    }

    /** A list's row at a position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // Scrolling only requests a position; the measure and layout at the list's current size
        // bind the holder so findViewHolderForAdapterPosition can return it.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The booking screen as the history screen's menu opens it. */
    private AppointmentBookActivity openBooking() throws Exception {
        // The booking screen is reached through the history screen, as user 1001 would reach it.
        Activity history = openTile(backend, "1001", "મુલાકાત");
        shadowOf(history).clickMenuItem(R.id.bookAppointment);
        AppointmentBookActivity book = (AppointmentBookActivity) AppStart.launch(next());
        AppStart.settle(Duration.ofSeconds(1));
        return book;
    }

    /**
     * Confirms the delete without settling, so the caller decides when the request and its answer
     * run. The race test depends on that.
     */
    private void confirmDelete(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** An upcoming appointment of 1001's, days from today, in the 05:00 PM slot. */
    private void upcoming(String id, int days) {
        // The date is stored in ISO form (LocalDate.toString), the same form that appointment()
        // compares.
        JsonObject a = new JsonObject();
        a.addProperty("AppointMentId", id);
        a.addProperty("UserId", "1001");
        a.addProperty("TimeSlotId", "3");
        a.addProperty("BookByName", "Ramesh K Patel");
        a.addProperty("BookByContactNo", "9876543210");
        a.addProperty("NoofPerson", "1");
        a.addProperty("date", today.plusDays(days).toString());
        backend.state().getAsJsonArray("appointments").add(a);
    }

    /**
     * Clicking the date row opens the picker; confirming it lets the screen react to the chosen
     * date.
     */
    private void pickDate(Activity screen, LocalDate date) throws Exception {
        screen.findViewById(R.id.llDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, hence the minus one.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle(Duration.ofSeconds(1));
    }

    /**
     * Settling after setSelection lets the selection listener and any reload it starts finish.
     */
    private static void select(Activity screen, int spinner, int position) throws Exception {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        AppStart.settle(Duration.ofSeconds(1));
    }

    /**
     * Pops the next queued activity Intent, or null when none is left.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The view of the history's Upcoming (0) or Completed (1) page. */
    private static View page(Activity history, int position) {
        // The pager's adapter hands back the fragment for that page, and its view holds the page's
        // RecyclerView.
        ViewPager pager = history.findViewById(R.id.viewpager);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /**
     * Returns the first row of user 1001 with that ISO date and slot id, or null when none
     * matches.
     */
    private JsonObject appointment(LocalDate date, String slot) {
        for (JsonElement e : backend.state().getAsJsonArray("appointments")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("date").getAsString().equals(date.toString()) && a.get("TimeSlotId").getAsString().equals(slot)
                    && a.get("UserId").getAsString().equals("1001")) {
                return a;
            }
        }
        return null;
    }

    /**
     * Reads a TextView's current text by id; a view of another type fails the cast.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Walks the tree depth first and keeps the text of every shown TextView, including EditTexts
     * and Buttons; hidden views are left out because isShown is false for them.
     */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.isShown() && root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
