/*
 * Robolectric tests that drive the app's photo album screens end to end against a backend started
 * before each test and stopped after it. They cover browsing albums, paging through an album's
 * photos, sharing and downloading a photo, opening an album from a push message, the admin's
 * upload of a new album for chosen classes with its failure paths, and deleting an album. The
 * helpers sign in by writing session values, lay each RecyclerView out in full so rows can be
 * found by their text, and wait for background work by advancing app time in short steps while
 * polling for a result. Several tests change the backend's state in place, which holds only
 * because each test gets its own backend.
 */
package com.jalsalio.kumkummandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalsalio.kumkummandir.Activity.AlbumWiseDetailActivityNew;
import com.jalsalio.kumkummandir.Activity.ClassSectionAlbumUploadActivity;
import com.jalsalio.kumkummandir.Activity.GalleryActivity;
import com.jalsalio.kumkummandir.Activity.ImageDetailPagerActivity;
import com.jalsalio.kumkummandir.Activity.PhotoGalleryActivity;
import com.jalsalio.kumkummandir.Activity.PhotoGalleryUploadAdminActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.S3Replacement;
import start.AppStart;
import start.DevicePhotos;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Set in setUp and stopped in tearDown, so every test sees the backend's starting data and no
     * change made by another test.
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

    /**
     * Writes the session values the app reads to decide it is logged in, so the launcher goes past
     * any sign-in. Call it before starting an activity.
     */
    private static void signIn(String userId) {
        Common common = new Common(RuntimeEnvironment.getApplication());
        common.setSession(Constvalue.IS_LOGIN, "1");
        common.setSession(Constvalue.USER_ID, userId);
        common.setSession(Constvalue.APPLANGUAGE, "1");
        // User 1002 is the account the tests use as admin (its users record carries isAdmin), and
        // it gets its own mobile key; every other id gets the other number.
        common.setSession(Constvalue.COMMON_MOBILEKEY, userId.equals("1002") ? "9876500001" : "9876543210");
    }

    /** Lays a RecyclerView out tall enough to bind every row, and returns its rows. */
    private static List<View> rows(RecyclerView list) {
        // An exact 20000 px height makes the RecyclerView bind and lay out every row instead of
        // only those that fit a screen, so getChildCount covers the whole list. A list taller than
        // that would be cut short.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Rows come back in layout order, which is adapter order, so callers can index them, as
        // get(1) for the second photo.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Returns the first row whose text view with that id holds exactly the given text. Each row
     * must carry that view. If no row matches, the AssertionError names the missing text so the
     * test fails with a readable message.
     */
    private static View row(RecyclerView list, int textId, String text) {
        for (View row : rows(list)) {
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Signs in, starts the app at its launcher and taps the dashboard tile with that label. */
    private static Activity openTile(String userId, String label) throws Exception {
        signIn(userId);
        // The splash screen is built through setup, so it is created, started and resumed, and
        // follow then yields the dashboard the test reads the tile list from.
        Activity dashboard = AppStart.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // The click goes to the tile's v_layout inside the matched row, because the label is only
        // matched through v_view.
        row(dashboard.findViewById(R.id.menu_rc), R.id.v_view, label).findViewById(R.id.v_layout).performClick();
        return AppStart.follow(dashboard);
    }

    /** The next activity the app starts, waiting up to 20 s of app time for the uploads before it. */
    private static Intent awaitNextStarted() throws Exception {
        // 100 rounds of 200 ms give the 20 s limit. The loop stops at the first started intent and
        // returns null if none came within the limit.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            AppStart.settle(Duration.ofMillis(200));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    private static List<String> albumTitles(Activity gallery) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(gallery.findViewById(R.id.PhotographsRecycle))) {
            titles.add(((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void albumsTileShowsOneCardPerAlbumNewestFirst() throws Exception {
        Activity gallery = openTile("1001", "Photo Album");
        // The album list is expected in the order shown, Annakut Darshan before Janmashtami Utsav.
        assertEquals(PhotoGalleryActivity.class, gallery.getClass());
        // five photo rows from the server, grouped into two albums by album id
        assertEquals(List.of("Annakut Darshan", "Janmashtami Utsav"), albumTitles(gallery));
    }

    @Test
    public void anAlbumShowsItsPhotosWhichPageFromFirstToLast() throws Exception {
        Activity gallery = openTile("1001", "Photo Album");
        row(gallery.findViewById(R.id.PhotographsRecycle), R.id.txtTitle, "Janmashtami Utsav").findViewById(R.id.ll_mainLayout).performClick();
        Activity album = AppStart.follow(gallery);
        assertEquals(AlbumWiseDetailActivityNew.class, album.getClass());
        // The Janmashtami Utsav album holds three photos, so the strip has three rows.
        List<View> strip = rows(album.findViewById(R.id.recyclerView));
        assertEquals(3, strip.size());

        strip.get(0).findViewById(R.id.image).performClick();
        Activity pager = AppStart.follow(album);
        assertEquals(ImageDetailPagerActivity.class, pager.getClass());
        // The pager opens at the first photo, so a left press has nowhere to go and must show the
        // first-image message.
        pager.findViewById(R.id.btnLeft).performClick();
        assertEquals(pager.getString(R.string.msg_first_image), ShadowToast.getTextOfLatestToast());
        // With three photos at positions 0, 1 and 2, the first two right presses move to 1 and
        // then 2, and the third finds no next photo, so the latest toast is the last-image
        // message.
        pager.findViewById(R.id.btnRight).performClick();
        pager.findViewById(R.id.btnRight).performClick();
        pager.findViewById(R.id.btnRight).performClick();
        assertEquals(pager.getString(R.string.msg_last_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoIsSharedAndDownloaded() throws Exception {
        DevicePhotos.give(1);
        Activity gallery = openTile("1001", "Photo Album");
        row(gallery.findViewById(R.id.PhotographsRecycle), R.id.txtTitle, "Annakut Darshan").findViewById(R.id.ll_mainLayout).performClick();
        Activity album = AppStart.follow(gallery);
        // Opens the second photo of Annakut Darshan, whose saved copy the test later expects as
        // annakut_2.png.
        rows(album.findViewById(R.id.recyclerView)).get(1).findViewById(R.id.image).performClick();
        Activity pager = AppStart.follow(album);

        shadowOf(pager).clickMenuItem(R.id.share);
        Intent chooser = null;
        // Sharing finishes in the background, so the test polls for up to 50 rounds of 200 ms,
        // that is 10 s, for the chooser to start.
        for (int i = 0; i < 50 && chooser == null; i++) {
            AppStart.settle(Duration.ofMillis(200));
            chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the chooser opens", chooser);
        // The chooser carries the real send intent in EXTRA_INTENT, and the picture rides in that
        // intent's EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(picture.toString().startsWith("content://media/"));

        shadowOf(pager).clickMenuItem(R.id.download);
        // The path the download is expected to write to, inside the app's external Documents
        // folder.
        File saved = new File(pager.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Image File/annakut_2.png");
        NotificationManager notifications = pager.getSystemService(NotificationManager.class);
        // The notification marks the end of the download, so the test polls until one is posted
        // (at most 10 s) before it checks the file's size.
        for (int i = 0; i < 50 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            AppStart.settle(Duration.ofMillis(200));
        }
        assertTrue(saved.length() > 0);
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's tap must open the saved file for viewing through the app's own
        // provider authority.
        Intent view = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.jalsalio.kumkummandir.provider", view.getData().getAuthority());
    }

    @Test
    public void aDownloadThatFailsSaysSoAndPostsNothing() throws Exception {
        Activity gallery = openTile("1001", "Photo Album");
        row(gallery.findViewById(R.id.PhotographsRecycle), R.id.txtTitle, "Annakut Darshan").findViewById(R.id.ll_mainLayout).performClick();
        Activity album = AppStart.follow(gallery);
        rows(album.findViewById(R.id.recyclerView)).get(1).findViewById(R.id.image).performClick();
        Activity pager = AppStart.follow(album);

        // the photo is no longer on the server
        backend.s3().store().deleteContainer(S3Replacement.BUCKET);
        shadowOf(pager).clickMenuItem(R.id.download);
        // The test polls until any toast appears. Nothing else in this test shows one, so the
        // first toast is the download's result.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            AppStart.settle(Duration.ofMillis(200));
        }
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        // A failed download must post no notification at all, not even one that reports the
        // failure.
        assertTrue(shadowOf(pager.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void aPushForAnAlbumOpensThatAlbum() throws Exception {
        signIn("1001");
        // The payload mimics what the push service would deliver. The message text holds several
        // fields joined by the @@@@#### marker, and the test expects it to open the three-photo
        // album.
        Map<String, String> data = new HashMap<>();
        data.put("moduleid", "8");
        data.put("studid", "1001");
        data.put("header", "Photo Album");
        data.put("message", "New album@@@@####x@@@@####y@@@@####1");
        // The service is set up by Robolectric and its handler called directly, so no real
        // messaging connection is involved.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The tap target is the intent saved in the first notification's PendingIntent. Launching
        // it stands in for the user tapping the notification.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();

        Activity album = AppStart.follow(AppStart.launch(tap));
        assertEquals(AlbumWiseDetailActivityNew.class, album.getClass());
        assertEquals(3, rows(album.findViewById(R.id.recyclerView)).size());
    }

    /** Taps each of the first photos in the device's photo picker, then its choose button. */
    private static void pickPhotos(Activity picker, int count) throws Exception {
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        List<View> cells = rows(grid);
        for (int i = 0; i < count; i++) {
            View cell = cells.get(i);
            // Each touch lands on the cell's centre, taken from its laid-out bounds.
            float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            // The picker is tapped with a real down and up pair through the grid's touch path
            // rather than performClick. The 500 ms idle after each tap lets the main looper run
            // the tap's handling before the next cell is touched.
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        ((GalleryActivity) picker).btnChoosePhotosClick(null);
    }

    @Test
    public void adminUploadsANewAlbumForTheChosenClasses() throws Exception {
        // Three photos are put on the device, and only the first two are picked below, so the
        // album must hold two photos, not three.
        DevicePhotos.give(3);
        Activity upload = openTile("1002", "Upload Album");
        assertEquals(PhotoGalleryUploadAdminActivity.class, upload.getClass());
        ((EditText) upload.findViewById(R.id.edittxtAlbumname)).setText("Guru Purnima");
        upload.findViewById(R.id.selectPhotoGalleryImages).performClick();
        Activity picker = AppStart.follow(upload);
        pickPhotos(picker, 2);
        // Gives the picker's result time to reach the upload screen before continue is pressed.
        AppStart.settle(Duration.ofMillis(500));
        upload.findViewById(R.id.continuebtn).performClick();
        Activity classes = AppStart.follow(upload);
        assertEquals(ClassSectionAlbumUploadActivity.class, classes.getClass());

        // With no class checked, the upload must stop at a toast and send nothing.
        classes.findViewById(R.id.uploadbtn).performClick();
        assertEquals("Please Select Class.", ShadowToast.getTextOfLatestToast());

        RecyclerView list = classes.findViewById(R.id.classSecPhotoUploadrecyclerview);
        ((CheckBox) row(list, R.id.classsecname, "Yuvak Mandal").findViewById(R.id.checkBox)).setChecked(true);
        ((CheckBox) row(list, R.id.classsecname, "Mahila Mandal").findViewById(R.id.checkBox)).setChecked(true);
        classes.findViewById(R.id.uploadbtn).performClick();
        Intent next = awaitNextStarted();
        assertEquals(PhotoGalleryActivity.class.getName(), next.getComponent().getClassName());

        JsonObject album = backend.find("albums", "albumName", "Guru Purnima");
        // The exact class string the server stores for the two checked classes.
        assertEquals("1$$11,12", album.get("schoolClassId").getAsString());
        assertEquals(2, album.getAsJsonArray("photos").size());
        // Each stored photo key must point at an object that exists in the photo store, so the
        // test proves the files were uploaded as well as listed.
        for (var key : album.getAsJsonArray("photos")) {
            assertNotNull(backend.s3().get(key.getAsString()));
        }
        // Launching the intent the upload started must show the new album at the top, ahead of the
        // two albums already on the server.
        assertEquals(List.of("Guru Purnima", "Annakut Darshan", "Janmashtami Utsav"), albumTitles(AppStart.launch(next)));
    }

    @Test
    public void anUploadThatFailsIsReportedAfterItsTimeOut() throws Exception {
        DevicePhotos.give(1);
        signIn("1002");
        // Deleting the bucket makes every photo upload fail, so the screen can only end by timing
        // out.
        backend.s3().store().deleteContainer(S3Replacement.BUCKET);
        ArrayList<String> photos = new ArrayList<>(List.of(DevicePhotos.give(1)[0].getPath()));
        // The intent carries the same three extras the admin's album screen passes, so the class
        // screen opens without going through the picker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassSectionAlbumUploadActivity.class)
                .putExtra("albumName", "Lost").putExtra("selectedDate", "01-01-2026").putExtra("selectedPhotos", photos);
        Activity classes = AppStart.launch(intent);
        // One second lets the class list load before the row lookup.
        AppStart.settle(Duration.ofSeconds(1));
        ((CheckBox) row(classes.findViewById(R.id.classSecPhotoUploadrecyclerview), R.id.classsecname, "Yuvak Mandal").findViewById(R.id.checkBox)).setChecked(true);
        classes.findViewById(R.id.uploadbtn).performClick();
        AppStart.settle(Duration.ofSeconds(2));
        // Five minutes of main looper time pass the upload's time-out, so its failure toast has
        // been shown by the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("Failed to Upload Phtotos!", ShadowToast.getTextOfLatestToast());
        // A failed upload must leave no album record on the server.
        assertNull(backend.find("albums", "albumName", "Lost"));
    }

    /** Opens the class choice for an album of those photos, as the admin's album screen does, and checks a class. */
    private static Activity classChoice(String albumName, String... photos) throws Exception {
        // Signs in as the admin, launches the class screen with the given album name and photo
        // paths, and checks Yuvak Mandal. The caller then taps upload.
        signIn("1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassSectionAlbumUploadActivity.class)
                .putExtra("albumName", albumName).putExtra("selectedDate", "01-01-2026").putExtra("selectedPhotos", new ArrayList<>(List.of(photos)));
        Activity classes = AppStart.launch(intent);
        AppStart.settle(Duration.ofSeconds(1));
        ((CheckBox) row(classes.findViewById(R.id.classSecPhotoUploadrecyclerview), R.id.classsecname, "Yuvak Mandal").findViewById(R.id.checkBox)).setChecked(true);
        return classes;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoThatCannotBeReadEndsTheUploadWithoutHoldingTheScreen() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.jpg");
        Files.write(broken.toPath(), "not a picture".getBytes());
        // The unreadable file comes first, before a real photo, so the failure happens at the
        // start of the upload.
        Activity classes = classChoice("Broken", broken.getPath(), DevicePhotos.give(1)[0].getPath());
        classes.findViewById(R.id.uploadbtn).performClick();
        AppStart.settle(Duration.ofSeconds(2));
        // The upload's progress dialog must be gone once the unreadable photo ends the upload.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anAlbumTheServerRefusesFreesTheScreenAndIsSentAgainOnTheNextTap() throws Exception {
        Activity classes = classChoice("Second Try", DevicePhotos.give(1)[0].getPath());
        // The record find returns is changed in place, and the test relies on that to change what
        // the server answers to the next upload. The flag is restored below.
        JsonObject admin = backend.find("users", "userId", "1002");
        admin.addProperty("isAdmin", "0");
        classes.findViewById(R.id.uploadbtn).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            AppStart.settle(Duration.ofMillis(200));
        }
        assertEquals("Only an administrator can upload albums.", ShadowToast.getTextOfLatestToast());
        // The refusal must dismiss the progress dialog so the screen can be tapped again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        admin.addProperty("isAdmin", "1");
        classes.findViewById(R.id.uploadbtn).performClick();
        Intent next = awaitNextStarted();
        assertEquals(PhotoGalleryActivity.class.getName(), next.getComponent().getClassName());
        // The retried album holds the one photo chosen.
        assertEquals(1, backend.find("albums", "albumName", "Second Try").getAsJsonArray("photos").size());
    }

    @Test
    public void anAlbumTappedWithoutTheStorageDetailsAsksForThemAndIsSentOnTheNextTap() throws Exception {
        JsonObject app = backend.state().getAsJsonObject("app");
        // The upload location is taken out of the backend's app state before the class screen
        // opens, then put back. The screen has loaded without the storage details while the server
        // can supply them again.
        JsonElement location = app.remove("uploadLocation");
        Activity classes = classChoice("Late Storage", DevicePhotos.give(1)[0].getPath());
        app.add("uploadLocation", location);
        // Clears toasts from earlier steps, so the assertion sees only the one this tap shows.
        ShadowToast.reset();
        classes.findViewById(R.id.uploadbtn).performClick();
        assertEquals("No Data Found!", ShadowToast.getTextOfLatestToast());

        // One second lets the screen fetch the storage details again before the second tap.
        AppStart.settle(Duration.ofSeconds(1));
        classes.findViewById(R.id.uploadbtn).performClick();
        Intent next = awaitNextStarted();
        assertEquals(PhotoGalleryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, backend.find("albums", "albumName", "Late Storage").getAsJsonArray("photos").size());
    }

    @Test
    public void adminDeletesTheAlbumOfTheRowTapped() throws Exception {
        Activity upload = openTile("1002", "Upload Album");
        // The menu item opens the gallery in the mode whose rows carry a delete card.
        shadowOf(upload).clickMenuItem(R.id.viewDelete);
        Activity gallery = AppStart.follow(upload);
        row(gallery.findViewById(R.id.PhotographsRecycle), R.id.txtTitle, "Janmashtami Utsav").findViewById(R.id.card_delete_album).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle(Duration.ofSeconds(1));
        // Janmashtami Utsav is the album with albumId 1. After deletion it is gone from the
        // server, and the list shows only the remaining album.
        assertNull(backend.find("albums", "albumId", "1"));
        assertEquals(List.of("Annakut Darshan"), albumTitles(gallery));
    }
}
