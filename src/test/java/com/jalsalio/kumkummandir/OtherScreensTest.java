/*
 * Tests, under Robolectric, screens that are opened straight from an intent rather than through
 * the app's own flow. Before each test `setUp` starts a fresh backend replacement, and `tearDown`
 * stops it afterwards. Each test opens one screen with `open`, acts on it (often through `tapRow`)
 * and then checks one of three things: the next started intent via `next`, the latest dialog, or
 * the session values kept by `Common`. Session values a screen reads are set before `open`, so
 * they are in place when the screen is created.
 */
package com.jalsalio.kumkummandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.jalsalio.kumkummandir.Activity.AudioActivity;
import com.jalsalio.kumkummandir.Activity.FilesDisplayActivity;
import com.jalsalio.kumkummandir.Activity.ImageActivity;
import com.jalsalio.kumkummandir.Activity.ImageviewActivity;
import com.jalsalio.kumkummandir.Activity.LoginNew;
import com.jalsalio.kumkummandir.Activity.NavigationDrawerActivity;
import com.jalsalio.kumkummandir.Activity.PDFActivity;
import com.jalsalio.kumkummandir.Activity.PDFviewActivity;
import com.jalsalio.kumkummandir.Activity.WebViewModicareActivity;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.utils.Constvalue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import backend.Backend;
import start.AppStart;

/**
 * The screens that nothing in the app starts, each opened by an intent and doing its own work.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * One backend per test; it is stopped in `tearDown`, so no test sees records or state left by
     * another.
     */
    private Backend backend;
    private Common common;

    @Before
    public void setUp() throws Exception {
        // `startBackend` also points `Constvalue.BASE_URL` at the replacement and connects Wi-Fi,
        // so it has to run before any screen is opened.
        backend = AppStart.startBackend();
        // Reads and writes the same session store the screens use, so a value set here is what a
        // screen sees, and a screen's writes can be checked here.
        common = new Common(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * Extras come as key/value pairs: `open(FilesDisplayActivity.class, "id", "10")` puts the
     * extra "id" = "10". An odd count fails at `extras[i + 1]` with an index out of bounds.
     */
    private Activity open(Class<? extends Activity> screen, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Activity activity = AppStart.launch(intent);
        // One second of app time lets backend answers arrive and lists fill before the test looks
        // at the screen.
        AppStart.settle(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * Each call takes the oldest started intent off the application's queue, so successive calls
     * return successive starts; it returns null when nothing was started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the row of a list that shows the given text. */
    private static void tapRow(Activity activity, int list, String text) throws Exception {
        // Only the rows currently attached as children are searched, so a row scrolled out of view
        // is not found.
        RecyclerView rows = activity.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView title = row.findViewById(R.id.audioTitle);
            // Rows without an `audioTitle` view are skipped rather than failing.
            if (title != null && text.equals(title.getText().toString())) {
                row.findViewById(R.id.mainfilell).performClick();
                // Two seconds lets the click's effect, a started activity or an open dialog, exist
                // before the caller checks it.
                AppStart.settle(Duration.ofSeconds(2));
                return;
            }
        }
        // The message lists the screen's visible texts, to show which rows were there.
        throw new AssertionError("no row " + text + " in " + AppStart.visibleTexts(activity));
    }

    @Test
    public void oldLoginSendsTheNumberAndOpensTheOtpScreen() throws Exception {
        Activity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.editMobilenumber)).setText("9876543210");
        login.findViewById(R.id.btnContinue).performClick();
        AppStart.settle(Duration.ofSeconds(1));

        // The number typed on the login screen should reach the OTP screen as the "Number" extra,
        // with "Country" = "1", and also be kept in the session.
        Intent otp = next();
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("9876543210", otp.getStringExtra("Number"));
        assertEquals("1", otp.getStringExtra("Country"));
        assertEquals("9876543210", common.getSession(Constvalue.COMMON_MOBILEKEY));
    }

    @Test
    public void cameraPictureIsShown() throws Exception {
        Activity camera = open(Main2Activity.class);
        camera.findViewById(R.id.take_image_from_camera).performClick();

        // The capture intent is taken from the activity's own queue, and `receiveResult` hands the
        // picture back as the "data" extra.
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        ImageView shown = camera.findViewById(R.id.image_from_camera);
        // `assertSame` requires the very Bitmap object returned, which shows the screen displays
        // the extra as delivered.
        assertSame(photo, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void modicarePageLoadsTheAddressTheServerGives() throws Exception {
        Activity web = open(WebViewModicareActivity.class);
        WebView view = web.findViewById(R.id.webView);
        // The expected address is what the S3 replacement gives for "pages/satsang.html", so the
        // page must come from the server answer.
        assertEquals(backend.s3().url("pages/satsang.html"), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void filesOfOneMenuOpenTheirViewerOrPlay() throws Exception {
        common.setSession(Constvalue.USER_ID, "1001");
        String audio = backend.s3().url("files/mangala-aarti.wav");
        // Registers a 5000 ms track for that address so the shadow player can prepare it; 5000 ms
        // shows as "00:00:05" in `totalTime`.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Activity files = open(FilesDisplayActivity.class, "id", "10");
        // The backend holds files for other menus too; exactly 3 must be listed for id "10".
        assertEquals("only menu 10's files", 3, ((RecyclerView) files.findViewById(R.id.rc_files)).getAdapter().getItemCount());

        tapRow(files, R.id.rc_files, "Murti Darshan");
        Intent image = next();
        assertEquals(ImageviewActivity.class.getName(), image.getComponent().getClassName());
        // The image viewer's key is "imageUrl" while the PDF viewer's is "ImageUrl"; extra keys
        // are case-sensitive.
        assertEquals(backend.s3().url("files/murti.png"), image.getStringExtra("imageUrl"));

        tapRow(files, R.id.rc_files, "Shikshapatri");
        Intent pdf = next();
        assertEquals(PDFviewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(backend.s3().url("files/shikshapatri.pdf"), pdf.getStringExtra("ImageUrl"));

        tapRow(files, R.id.rc_files, "Mangala Aarti");
        // Audio plays in a dialog rather than a new activity, so the latest dialog is checked.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Mangala Aarti", ((TextView) popup.findViewById(R.id.audio_name)).getText().toString());
        assertEquals("00:00:05", ((TextView) popup.findViewById(R.id.totalTime)).getText().toString());
        // A current time other than zero shows playback moved on during the two-second settle
        // after the tap.
        assertNotEquals("00:00:00", ((TextView) popup.findViewById(R.id.currentTime)).getText().toString());
    }

    @Test
    public void fixedPdfListOpensTheViewer() throws Exception {
        Activity list = open(PDFActivity.class, "activityName", "PDFActivity");
        // The row shows the file's name without its folder or extension; the viewer gets the full
        // address.
        tapRow(list, R.id.rc_pdf, "100_636402691417400000");
        Intent pdf = next();
        assertEquals(PDFviewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("https://pdf-files.example/files/pdf/100_636402691417400000.pdf", pdf.getStringExtra("ImageUrl"));
    }

    @Test
    public void fixedAudioListPlaysInThePopup() throws Exception {
        // A fixed address outside the backend; its 7000 ms length shows as "00:00:07".
        String audio = "https://media.example/files/audio/15_636401034068728000.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(7000, 0));
        Activity list = open(AudioActivity.class);
        tapRow(list, R.id.rc_audio, "15_636401034068728000");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("00:00:07", ((TextView) popup.findViewById(R.id.totalTime)).getText().toString());
        assertNotEquals("00:00:00", ((TextView) popup.findViewById(R.id.currentTime)).getText().toString());
    }

    @Test
    public void fixedImageListOpensTheImageViewer() throws Exception {
        Activity list = open(ImageActivity.class);
        tapRow(list, R.id.rc_img, "13_636401032896668000");
        Intent image = next();
        assertEquals(ImageviewActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("https://files.example/files/image/13_636401032896668000.jpg", image.getStringExtra("imageUrl"));
    }

    @Test
    public void drawerShowsTheUserAfterGetMenuAndLogsOut() throws Exception {
        // The session a signed-in user has; the drawer header is filled from it.
        common.setSession(Constvalue.USER_ID, "1001");
        common.setSession(Constvalue.IS_LOGIN, "1");
        common.setSession(Constvalue.USER_FNAME, "Ramesh");
        common.setSession(Constvalue.USER_MNAME, "K");
        common.setSession(Constvalue.USER_LNAME, "Patel");
        common.setSession(Constvalue.USER_MOBILE, "9876543210");
        common.setSession(Constvalue.USER_EMAIlID, "devotee@example.com");
        Activity screen = open(NavigationDrawerActivity.class);
        View header = ((NavigationView) screen.findViewById(R.id.nav_view)).getHeaderView(0);
        // The header joins the first, middle and last names with single spaces.
        assertEquals("Ramesh K Patel", ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals("9876543210", ((TextView) header.findViewById(R.id.mobile)).getText().toString());
        assertEquals("devotee@example.com", ((TextView) header.findViewById(R.id.mail)).getText().toString());
        header.findViewById(R.id.lytlogout).performClick();
        assertEquals(LoginNew.class.getName(), next().getComponent().getClassName());
        // Logout sets `IS_LOGIN` to "0`" and `USER_ID` to the empty string, starts `LoginNew` and
        // finishes the drawer screen.
        assertEquals("0", common.getSession(Constvalue.IS_LOGIN));
        assertEquals("", common.getSession(Constvalue.USER_ID));
        assertTrue(screen.isFinishing());
    }
}
