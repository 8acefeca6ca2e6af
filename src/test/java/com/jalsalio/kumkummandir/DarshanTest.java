/*
 * Drives the daily darshan screens end to end under Robolectric, against a backend started anew
 * for each test. The tests cover viewing a day's temple cards, changing the date from the calendar
 * menu, opening a card or a push into the photo slider, and the admin upload and delete flows.
 * Each test writes session keys through Common to sign a user in. It reaches a screen through a
 * dashboard tile or a direct intent, then polls the UI with assertSoon, which advances the app
 * between reads. Results are also checked in the backend's JSON state and in the store behind
 * backend.s3(), so a test passes only when screen and server agree.
 */
package com.jalsalio.kumkummandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalsalio.kumkummandir.Activity.DailyDarshanActivity;
import com.jalsalio.kumkummandir.Activity.DashboardActivity;
import com.jalsalio.kumkummandir.Activity.DeleteDailyDarshanImageActivity;
import com.jalsalio.kumkummandir.Activity.GalleryActivity;
import com.jalsalio.kumkummandir.Activity.UploadDailyDarshan_V1Activity;
import com.jalsalio.kumkummandir.SliderDemo.SliderForImgActivity;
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
import java.util.Locale;
import java.util.function.Supplier;

import backend.Backend;
import start.AppStart;
import start.DevicePhotos;

/**
 * Robolectric runs the activities on its main looper; the helpers below advance it with
 * AppStart.settle or the looper shadow so that posted work runs.
 */
@RunWith(RobolectricTestRunner.class)
public class DarshanTest {

    /**
     * Temple titles as the cards and slides show them. Assertions compare them with equals, and
     * uploaded image names are matched by the HATHIJAN + "_" prefix.
     */
    private static final String MANINAGAR = "Kumkum Mandir, Maninagar";
    private static final String HATHIJAN = "Swaminarayan Mandir, Hathijan";
    private static final String VADODARA = "Swaminarayan Mandir, Vadodara";
    /**
     * Read once when the class loads. It is used both to pick dates and to build expected date
     * strings in ISO, dd-MM-yyyy and dd/MM/yyyy forms.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * Each test works against the backend started in its own setUp and stopped in tearDown. The
     * rows a test removes or adds are therefore confined to that test.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppStart.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void viewTodaysDarshanThenAnotherDate() throws Exception {
        // openTile returns whatever activity the tile's tap starts, so the class check that
        // follows is what proves the tile's wiring.
        Activity screen = openTile("1001", "દૈનિક દર્શન");
        assertEquals(DailyDarshanActivity.class, screen.getClass());
        // cards() flattens each card into its title and then its count. This expects exactly two
        // cards in this order: three photos for the first temple and one for the second.
        assertSoon(List.of(MANINAGAR, "3", HATHIJAN, "1"), () -> cards(screen));

        LocalDate yesterday = TODAY.minusDays(1);
        // The date change goes through the calendar menu item and the DatePickerDialog's positive
        // button, after which the screen is expected to show that day's list.
        pickDateFromCalendar(screen, yesterday);
        assertSoon(List.of(MANINAGAR, "1", VADODARA, "2"), () -> cards(screen));
        // The title shows the date as day/month/year without zero padding, built here from the
        // LocalDate parts; for example, 5 March shows as 5/3/ followed by the year.
        assertTrue(AppStart.visibleTexts(screen).contains(yesterday.getDayOfMonth() + "/" + yesterday.getMonthValue() + "/" + yesterday.getYear()));
    }

    @Test
    public void anotherDateIsSentPaddedAndADateWithNothingSaysNoData() throws Exception {
        Activity screen = openTile("1001", "દૈનિક દર્શન");
        // Waits for the first load, two cards giving four strings, before the date is changed.
        assertSoon(4, () -> cards(screen).size());
        // day 5 of month 3: the title shows it unpadded; the backend takes the list's date only as "05" and "03"
        int year = TODAY.getYear() - 1;
        // The date falls a year back, and the test expects no images for it, so the screen's empty
        // result must show the toast.
        pickDateFromCalendar(screen, LocalDate.of(year, 3, 5));
        assertSoon("No Data", ShadowToast::getTextOfLatestToast);
        // The title still moves to the picked date even when nothing is found.
        assertTrue(AppStart.visibleTexts(screen).contains("5/3/" + year));
    }

    @Test
    public void aTemplesCardOpensItsPhotosInTheSlider() throws Exception {
        Activity screen = openTile("1001", "દૈનિક દર્શન");
        // find returns the card's title TextView; the click is then sent to its parent, the card
        // row that opens the slider.
        assertSoon(true, () -> find(screen.findViewById(R.id.rc_darshanImg), MANINAGAR) != null);
        ((View) find(screen.findViewById(R.id.rc_darshanImg), MANINAGAR).getParent()).performClick();
        // Robolectric records started activities without creating them, so next() waits for the
        // slider's intent and launches it.
        Activity slider = next();
        assertEquals(SliderForImgActivity.class, slider.getClass());
        // The Maninagar card gives three pages. The current page must show the temple, the photo
        // name, today's date and the time.
        assertSlides(slider, MANINAGAR, 3, "Mangla Darshan", "05:30 AM");

        ((ViewPager) slider.findViewById(R.id.viewPager)).setCurrentItem(1);
        // After the pager moves to its second page, that page's own name and time must be visible,
        // so each page is bound separately.
        assertTrue(AppStart.visibleTexts(slider).containsAll(List.of("Shangar Darshan", "07:30 AM")));
    }

    @Test
    public void aDarshanPushOpensThatTemplesPhotos() throws Exception {
        Common common = new Common(RuntimeEnvironment.getApplication());
        // Only the login flag and the user id are set, because the dashboard is never opened here.
        // studid below matches this id; a push with another studid posts nothing.
        common.setSession(Constvalue.IS_LOGIN, "1");
        common.setSession(Constvalue.USER_ID, "1001");
        Bundle push = new Bundle();
        push.putString("moduleid", "2");
        push.putString("header", "Daily Darshan");
        push.putString("message", "New darshan photos");
        // extra joins a temple id and a date with "@@@": here temple 2 and today's date as
        // dd-MM-yyyy.
        push.putString("extra", "2@@@" + TODAY.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        push.putString("studid", "1001");
        // onMessageReceived is called directly with a RemoteMessage built from the bundle, so no
        // Firebase connection takes part.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The first notification posted in this test, which is the only one.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // getSavedIntent reads the Intent behind the PendingIntent without firing it, so the test
        // can check its target and then launch it itself.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DailyDarshanActivity.class.getName(), tap.getComponent().getClassName());
        // The daily darshan screen opened with the push's temple and date is expected to forward
        // straight to that temple's slider.
        AppStart.launch(tap);
        Activity slider = next();
        assertEquals(SliderForImgActivity.class, slider.getClass());
        // One photo for the second temple today, the same count the viewing test sees on its card.
        assertSlides(slider, HATHIJAN, 1, "Shangar Darshan", "07:45 AM");
    }

    @Test
    public void adminUploadsPickedPhotosWhichThenShowForThatDayAndTemple() throws Exception {
        // Three photos are given before the upload screen opens; pickForTheSecondTemple then taps
        // cells 0 and 2 of the gallery.
        DevicePhotos.give(3);
        Activity upload = openTile("1002", "દૈનિક દર્શન અપલોડ");
        assertEquals(UploadDailyDarshan_V1Activity.class, upload.getClass());
        pickForTheSecondTemple(upload, 0, 2);

        // upload_img sends the picked photos. On success the toast shows and the app moves on to
        // the dashboard.
        upload.findViewById(R.id.upload_img).performClick();
        assertSoon("Data Uploaded Successfully!", ShadowToast::getTextOfLatestToast);
        assertEquals(DashboardActivity.class, next().getClass());

        List<String> keys = new ArrayList<>();
        // Uploaded records are found by the chosen temple's name prefix and checked for temple id
        // 2 and today's ISO date. Their keys are kept so the stored files can be checked.
        for (JsonElement e : backend.state().getAsJsonArray("darshanImages")) {
            JsonObject img = e.getAsJsonObject();
            if (img.get("imgName").getAsString().startsWith(HATHIJAN + "_")) {
                assertEquals("2", img.get("templeId").getAsString());
                assertEquals(TODAY.toString(), img.get("date").getAsString());
                keys.add(img.get("key").getAsString());
            }
        }
        // Exactly the two picked photos get records, not one record for each gallery photo.
        assertEquals(2, keys.size());
        for (String key : keys) {
            // The file may reach the store after its record, so each key is polled.
            assertSoon(true, () -> stored(key));
        }
        // The screen is launched directly with the ActivityName extra. The second temple now
        // counts its earlier photo plus the two new ones, 1 + 2 = 3.
        Activity view = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), DailyDarshanActivity.class)
                .putExtra("ActivityName", "Daily Darshan"));
        assertSoon(List.of(MANINAGAR, "3", HATHIJAN, "3"), () -> cards(view));
    }

    @Test
    public void adminDeletesSelectedPhotosWhichAreThenGone() throws Exception {
        Activity upload = openTile("1002", "દૈનિક દર્શન અપલોડ");
        // viewDelete in the upload screen's options menu opens the delete list.
        shadowOf(upload).clickMenuItem(R.id.viewDelete);
        Activity delete = next();
        assertEquals(DeleteDailyDarshanImageActivity.class, delete.getClass());
        List<View> photos = new ArrayList<>();
        // The list is cleared on each poll so that it holds one walk of the tree. collect searches
        // every row, so photos of all temples are counted.
        assertSoon(4, () -> {
            photos.clear();
            collect(delete.findViewById(R.id.rc_deleteImgMain), R.id.ivDeleteDailyDarshan, photos);
            return photos.size();
        });

        delete.findViewById(R.id.delete).performClick();
        // Delete with nothing selected only shows this warning.
        assertEquals("Please Select an Image for Delete !!", ShadowToast.getTextOfLatestToast());

        // Taps toggle selection and the header count follows. Selecting 0, 1 and 3 gives 3;
        // tapping 1 again deselects it, leaving 0 and 3 for a count of 2.
        photos.get(0).performClick();
        assertTrue(AppStart.visibleTexts(delete).contains("1 Selected"));
        photos.get(1).performClick();
        photos.get(3).performClick();
        assertTrue(AppStart.visibleTexts(delete).contains("3 Selected"));
        photos.get(1).performClick();
        assertTrue(AppStart.visibleTexts(delete).contains("2 Selected"));

        // The confirmation dialog's positive button runs the delete, and the app then returns to
        // the upload screen.
        delete.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(UploadDailyDarshan_V1Activity.class, next().getClass());

        // The ids left in the backend show which records the first and fourth photos of the list
        // were.
        List<String> left = new ArrayList<>();
        for (JsonElement e : backend.state().getAsJsonArray("darshanImages")) {
            left.add(e.getAsJsonObject().get("imgId").getAsString());
        }
        assertEquals(List.of("2", "3", "5", "6", "7"), left);
        Activity view = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), DailyDarshanActivity.class)
                .putExtra("ActivityName", "Daily Darshan"));
        // Today only one card is left, holding the two photos that were not deleted.
        assertSoon(List.of(MANINAGAR, "2"), () -> cards(view));
    }

    @Test
    public void aDeviceLocaleWithItsOwnDigitsStillGetsTheDaysPhotos() throws Exception {
        // The default locale is JVM-wide, so it is saved here and restored in finally, which keeps
        // later tests on the original locale.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("mr", "IN")); // Marathi writes its dates in Devanagari digits
        try {
            signIn("1002");
            Activity view = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), DailyDarshanActivity.class)
                    .putExtra("ActivityName", "Daily Darshan"));
            // These are the same cards as under the default locale, so today's date as the app
            // sends it must not depend on the locale's digits.
            assertSoon(List.of(MANINAGAR, "3", HATHIJAN, "1"), () -> cards(view));
            // The delete list must also load all four of today's photos under this locale.
            Activity delete = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), DeleteDailyDarshanImageActivity.class));
            List<View> photos = new ArrayList<>();
            assertSoon(4, () -> {
                photos.clear();
                collect(delete.findViewById(R.id.rc_deleteImgMain), R.id.ivDeleteDailyDarshan, photos);
                return photos.size();
            });
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void anUploadTriedAgainAfterTheServerRefusedItSendsItsPhotosOnce() throws Exception {
        DevicePhotos.give(2);
        Activity upload = openTile("1002", "દૈનિક દર્શન અપલોડ");
        pickForTheSecondTemple(upload, 0, 1);

        // the server refuses the record while it doesn't know the temple, then takes it
        JsonObject hathijan = backend.find("temples", "rowId", "2");
        // Removing the temple row makes the server refuse the record. The same JsonObject is kept
        // so the identical row can be put back.
        backend.table("temples").remove(hathijan);
        upload.findViewById(R.id.upload_img).performClick();
        // The first attempt fails with this toast, and the picked photos stay on the screen for
        // the second tap, which needs no new pick.
        assertSoon("Failed..", ShadowToast::getTextOfLatestToast);
        backend.table("temples").add(hathijan);
        upload.findViewById(R.id.upload_img).performClick();
        assertSoon("Data Uploaded Successfully!", ShadowToast::getTextOfLatestToast);

        int recorded = 0;
        for (JsonElement e : backend.state().getAsJsonArray("darshanImages")) {
            recorded += e.getAsJsonObject().get("imgName").getAsString().startsWith(HATHIJAN + "_") ? 1 : 0;
        }
        // The count must be two, not four: the refused attempt must leave no records and the retry
        // must not send the photos twice.
        assertEquals(2, recorded);
    }

    @Test
    public void anUploadTappedWithoutTheStorageDetailsAsksForThemAndUploadsOnTheNextTap() throws Exception {
        DevicePhotos.give(1);
        JsonObject app = backend.state().getAsJsonObject("app");
        // uploadLocation is absent only while the upload screen opens, so the screen starts
        // without storage details. It is put back before the tap so the server has them when the
        // screen asks.
        JsonElement location = app.remove("uploadLocation");
        Activity upload = openTile("1002", "દૈનિક દર્શન અપલોડ");
        pickForTheSecondTemple(upload, 0);
        app.add("uploadLocation", location);
        // Resetting the toasts first ensures the toast checked below came from the tap and not
        // from opening the screen.
        ShadowToast.reset();
        upload.findViewById(R.id.upload_img).performClick();
        assertEquals("No Data Found!", ShadowToast.getTextOfLatestToast());

        // Gives the app time to fetch the storage details the first tap asked for; the second tap
        // then uploads.
        AppStart.settle(Duration.ofSeconds(1));
        upload.findViewById(R.id.upload_img).performClick();
        assertSoon("Data Uploaded Successfully!", ShadowToast::getTextOfLatestToast);
        for (JsonElement e : backend.state().getAsJsonArray("darshanImages")) {
            JsonObject img = e.getAsJsonObject();
            if (img.get("imgName").getAsString().startsWith(HATHIJAN + "_")) {
                assertSoon(true, () -> stored(img.get("key").getAsString()));
            }
        }
    }

    @Test
    public void aPickedPhotoStaysPickedWhenItsTempleScrollsAwayAndBack() throws Exception {
        // six more temples with a photo today, so that the list scrolls
        for (int t = 4; t <= 9; t++) {
            // Each extra temple t gets row id t and one image dated today. Image ids run from 104
            // to 109, and keys sit under darshan/ followed by today's date.
            JsonObject temple = new JsonObject();
            temple.addProperty("rowId", String.valueOf(t));
            temple.addProperty("templeName", "Mandir " + t);
            backend.table("temples").add(temple);
            JsonObject img = new JsonObject();
            img.addProperty("templeId", String.valueOf(t));
            img.addProperty("imgName", "Mangla Darshan");
            img.addProperty("time", "06:00 AM");
            img.addProperty("imgId", String.valueOf(100 + t));
            img.addProperty("key", "darshan/" + TODAY + "/" + t + ".png");
            img.addProperty("date", TODAY.toString());
            backend.table("darshanImages").add(img);
        }
        signIn("1002");
        Activity delete = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), DeleteDailyDarshanImageActivity.class));
        RecyclerView list = delete.findViewById(R.id.rc_deleteImgMain);
        List<View> photos = new ArrayList<>();
        assertSoon(true, () -> {
            photos.clear();
            collect(list, R.id.ivDeleteDailyDarshan, photos);
            return !photos.isEmpty();
        });
        // Selects the first photo in the list.
        photos.get(0).performClick();
        assertTrue(AppStart.visibleTexts(delete).contains("1 Selected"));

        // Scrolling far down and back makes the RecyclerView recycle the first rows, so the cell
        // shown afterwards may be a rebound holder.
        list.scrollBy(0, 5000);
        list.scrollBy(0, -5000);
        // Views are collected again because the earlier references may have been detached or
        // reused.
        photos.clear();
        collect(list, R.id.ivDeleteDailyDarshan, photos);
        View cell = (View) photos.get(0).getParent();
        // The rebound cell must still carry the selected background. Tapping it again must
        // deselect it, bringing the count to 0.
        assertEquals(R.drawable.delete_selector, shadowOf(cell.getBackground()).getCreatedFromResId());
        photos.get(0).performClick();
        assertTrue(AppStart.visibleTexts(delete).contains("0 Selected"));
    }

    /** Signs the user in, opens the dashboard and taps the tile of that name through MenuAdapter. */
    private Activity openTile(String userId, String tile) throws Exception {
        signIn(userId);
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View menu = dashboard.findViewById(R.id.menu_rc);
        // The tiles come from the backend, so the label is polled until it appears.
        assertSoon(true, () -> find(menu, tile) != null);
        AppStart.settle(Duration.ofSeconds(1)); // the tiles take no tap in their first second
        View tileView = find(menu, tile);
        // Climbs from the label to the first ancestor that has a click listener, which is the view
        // the tile's tap goes to.
        while (!tileView.hasOnClickListeners()) {
            tileView = (View) tileView.getParent();
        }
        tileView.performClick();
        return next();
    }

    private static void signIn(String userId) {
        // Sets only the session keys the app reads to treat the user as signed in. Unlike
        // DashboardTest's signIn, it fills no profile fields.
        Common common = new Common(RuntimeEnvironment.getApplication());
        common.setSession(Constvalue.IS_LOGIN, "1");
        common.setSession(Constvalue.USER_ID, userId);
        common.setSession(Constvalue.COMMON_MOBILEKEY, "1");
    }

    /** Runs the app until the value is the expected one, for a bounded time, then checks it. */
    private static <T> void assertSoon(T expected, Supplier<T> actual) throws Exception {
        // Runs up to 60 rounds of 200 ms of app time, about 12 s, and stops as soon as the value
        // matches. The final assertEquals reports the real value if it never matches. expected
        // must not be null, because equals is called on it.
        for (int i = 0; i < 60 && !expected.equals(actual.get()); i++) {
            AppStart.settle(Duration.ofMillis(200));
        }
        assertEquals(expected, actual.get());
    }

    /** Waits for the next activity the app starts and launches it. */
    private static Activity next() throws Exception {
        // Each getNextStartedActivity call takes the intent off the queue, so the one found is
        // kept in a one-slot array across polls. Intents without a component are passed over.
        Intent[] started = new Intent[1];
        assertSoon(true, () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            started[0] = intent != null && intent.getComponent() != null ? intent : started[0];
            return started[0] != null;
        });
        return AppStart.launch(started[0]);
    }

    /**
     * Any failure reading from the store counts as not stored yet, so assertSoon keeps polling
     * instead of failing on the first miss.
     */
    private boolean stored(String key) {
        try {
            return backend.s3().get(key) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Chooses the second temple and picks the given cells of the device's photos in the app's gallery. */
    private static void pickForTheSecondTemple(Activity upload, int... cells) throws Exception {
        Spinner temples = upload.findViewById(R.id.spnTemples);
        // The spinner is filled from the backend. Waiting for three entries ensures that selection
        // 1 is the second temple.
        assertSoon(3, () -> temples.getAdapter() == null ? 0 : temples.getAdapter().getCount());
        temples.setSelection(1);

        upload.findViewById(R.id.select_images).performClick();
        // select_images starts the app's GalleryActivity, which next() launches.
        GalleryActivity gallery = (GalleryActivity) next();
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        for (int cell : cells) {
            // Cells are found by position among the grid's current children, so the given cells
            // must be on screen.
            tap(grid.getChildAt(cell));
        }
        assertTrue(AppStart.visibleTexts(gallery).contains(cells.length + " Selected"));
        // Done confirms the pick. The gallery finishes, and the upload screen's grid then shows
        // one entry for each picked cell.
        find(gallery.getWindow().getDecorView(), "Done").performClick();
        assertTrue(gallery.isFinishing());
        assertSoon(cells.length, () -> ((GridView) upload.findViewById(R.id.gv)).getCount());
    }

    private static void pickDateFromCalendar(Activity screen, LocalDate date) {
        shadowOf(screen).clickMenuItem(R.id.calendar);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so March (3) is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The darshan cards shown, as temple and count pairs. */
    private static List<String> cards(Activity screen) {
        RecyclerView cards = screen.findViewById(R.id.rc_darshanImg);
        List<String> shown = new ArrayList<>();
        // Only attached children are read, so cards scrolled off screen are not listed. Each card
        // adds its title and then its count.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            shown.add(((TextView) card.findViewById(R.id.txt_title)).getText().toString());
            shown.add(((TextView) card.findViewById(R.id.txt_count)).getText().toString());
        }
        return shown;
    }

    private static void assertSlides(Activity slider, String temple, int count, String name, String time) {
        // Checks the pager's page count, then that the current page shows the temple, the name,
        // today's date as dd/MM/yyyy and the time. The list of texts is the failure message.
        assertEquals(count, ((ViewPager) slider.findViewById(R.id.viewPager)).getAdapter().getCount());
        List<String> texts = AppStart.visibleTexts(slider);
        String date = TODAY.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertTrue(texts.toString(), texts.containsAll(List.of(temple, name, date, time)));
    }

    /** A finger's tap on a cell of the photo picker, which its gesture detector confirms after the double-tap wait. */
    private static void tap(View cell) {
        View grid = (View) cell.getParent();
        // The coordinates are the cell's centre in its parent's space, which is what the parent's
        // dispatchTouchEvent uses.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 50 ms after DOWN, which keeps the gesture a tap. Idling 500 ms passes the
        // double-tap wait, so the detector confirms a single tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Depth-first; adds every view with the id, the root included, in tree order.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly; returns null
     * when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
