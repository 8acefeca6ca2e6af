/*
 * Robolectric tests of the message feed, the class and student chooser, and the compose screen,
 * each run against a backend from Screens.start that is stopped after the test. Screens are
 * reached through the Screens helpers: sign in, open the dashboard, then tap tile "14" for the
 * feed or "24" for the class choice. Asynchronous loads are awaited with until, and results are
 * checked in the backend's "messages" collection. User 1001 sees three messages as a devotee and
 * 1002 sees four as an admin. Private helpers open the compose screen with a fixed class string,
 * hand file picks back as activity results and confirm deletes. Downloads serves one document with
 * a non-numeric id.
 */
package com.jalsalio.kumkummandir;

import static com.jalsalio.kumkummandir.Screens.dashboard;
import static com.jalsalio.kumkummandir.Screens.find;
import static com.jalsalio.kumkummandir.Screens.next;
import static com.jalsalio.kumkummandir.Screens.openPush;
import static com.jalsalio.kumkummandir.Screens.push;
import static com.jalsalio.kumkummandir.Screens.row;
import static com.jalsalio.kumkummandir.Screens.signIn;
import static com.jalsalio.kumkummandir.Screens.texts;
import static com.jalsalio.kumkummandir.Screens.tile;
import static com.jalsalio.kumkummandir.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalsalio.kumkummandir.Activity.ImageviewActivity;
import com.jalsalio.kumkummandir.Activity.MessageActivity;
import com.jalsalio.kumkummandir.Activity.MessageClassSectionActivity;
import com.jalsalio.kumkummandir.Activity.MessageListActivity;
import com.jalsalio.kumkummandir.Activity.PDFviewActivity;
import com.jalsalio.kumkummandir.Activity.StudentSmsActivity;
import com.jalsalio.kumkummandir.Activity.VideoSinglePlay;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import start.AppStart;
import start.DevicePhotos;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void feedShowsTheUsersMessagesNewestFirstAndOpensTheirAttachments() throws Exception {
        // Tile "14" on user 1001's dashboard opens the feed. The list fills asynchronously, so
        // until waits for its first row.
        Activity feed = tile(backend, dashboard(backend, "1001"), "14");
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("1003's sabha notice is not for 1001", 3, list.getAdapter().getItemCount());
        // Row 0 is the newest message, and its sender is shown as "From : " followed by the name.
        assertTrue(texts(row(list, 0)).contains("Diwali Utsav: watch the annakut darshan live."));
        assertTrue(texts(row(list, 0)).contains("From : Mahesh Shah"));

        // Each attachment control starts a viewer through an intent, and next() returns that
        // intent. Row 2 carries the image, row 1 the PDF and row 0 the video link, whose URL
        // travels in the "Url" extra.
        row(list, 2).findViewById(R.id.imageViewBig).performClick();
        Intent image = next();
        assertEquals(ImageviewActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(backend.s3().url("messages/guru-purnima.png"), image.getStringExtra("imageUrl"));

        row(list, 1).findViewById(R.id.pdfView).performClick();
        Intent pdf = next();
        assertEquals(PDFviewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(backend.s3().url("messages/shikshapatri.pdf"), pdf.getStringExtra("pdfUrl"));

        row(list, 0).findViewById(R.id.videoViewBig).performClick();
        Intent video = next();
        assertEquals(VideoSinglePlay.class.getName(), video.getComponent().getClassName());
        assertEquals("https://youtu.be/AnnakutLive1", video.getStringExtra("Url"));

        // the audio plays in place: the emulated player is told the file's length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.s3().url("messages/shikshapatri-path.wav")),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        // The create listener records the shadow of every MediaPlayer built from here on, so the
        // player the audio dialog makes can be checked after cancel.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        row(list, 1).findViewById(R.id.audioView).performClick();
        // 200 ms of settling lets the dialog show and the player prepare before the duration label
        // is read.
        AppStart.settle(Duration.ofMillis(200));
        View player = ShadowDialog.getLatestDialog().findViewById(R.id.totalTime_iv);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The 65000 ms given to the shadow is 65 s, which shows as 00:01:05 in hours, minutes and
        // seconds.
        assertEquals("00:01:05", ((TextView) player).getText().toString());

        // its cancel ends the playback: the player is released
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancle).performClick();
        AppStart.settle(Duration.ofMillis(200));
        // END is the shadow state a released MediaPlayer reaches.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void searchFiltersTheFeedByTextAndDate() throws Exception {
        Activity feed = tile(backend, dashboard(backend, "1001"), "14");
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 3);
        // The SearchView is the action view of the search item in the toolbar's menu.
        SearchView search = (SearchView) menu(feed).findItem(R.id.action_search).getActionView();

        // "DIWALI" matches the "Diwali" message, so matching ignores case.
        search.setQuery("DIWALI", false);
        until(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(list, 0)).contains("Diwali Utsav: watch the annakut darshan live."));

        search.setQuery("20-07-2025", false);
        // The list already holds one row from the previous query, so the count alone cannot show
        // the date filter has applied. The wait also requires row 0 to show the Guru Purnima
        // message, which matches the date in dd-MM-yyyy form.
        until(() -> list.findViewHolderForAdapterPosition(0) != null
                && texts(list.findViewHolderForAdapterPosition(0).itemView).get(0).startsWith("Guru Purnima"));
        assertEquals(1, list.getAdapter().getItemCount());

        search.setQuery("", false);
        // An empty query restores all three messages.
        until(() -> list.getAdapter().getItemCount() == 3);

        // a row that now shows another message shows only that message's attachments
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.videoView).getVisibility());
        search.setQuery("utsav", false);
        // Waiting for row 1 to show Guru Purnima ensures the view holder that showed a video
        // before has been rebound. Its video view must then be hidden again.
        until(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null
                && texts(list.findViewHolderForAdapterPosition(1).itemView).get(0).startsWith("Guru Purnima"));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.videoView).getVisibility());
    }

    @Test
    public void adminDeletesTheSelectedMessagesAndTheNextDeleteSendsOnlyItsOwn() throws Exception {
        // User 1002 is the admin here, so the feed holds all four seeded messages.
        Activity feed = tile(backend, dashboard(backend, "1002"), "14");
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("an admin sees every message", 4, list.getAdapter().getItemCount());
        Menu menu = menu(feed);
        // The delete action stays hidden until at least one message is selected.
        assertFalse(menu.findItem(R.id.viewDelete).isVisible());

        // Tapping a row's msgLyt selects it, and the toolbar shows the selection count.
        row(list, 0).findViewById(R.id.msgLyt).performClick();
        assertTrue(AppStart.visibleTexts(feed).contains("1 Selected"));
        assertTrue(menu.findItem(R.id.viewDelete).isVisible());
        delete(menu);
        assertEquals("1 message(s) deleted", ShadowToast.getTextOfLatestToast());
        until(() -> list.getAdapter().getItemCount() == 3);
        // Row 0 was message 4, the newest, so it must be gone from the backend.
        assertNull(message("4"));
        assertFalse("nothing is selected now", menu.findItem(R.id.viewDelete).isVisible());

        // the deleted message's id is no longer held: a new selection counts and sends only its own
        row(list, 0).findViewById(R.id.msgLyt).performClick();
        assertTrue(AppStart.visibleTexts(feed).contains("1 Selected"));
        delete(menu);
        until(() -> list.getAdapter().getItemCount() == 2);
        assertNull(message("3"));
        // Message 2 remains, so the second delete removed only message 3.
        assertNotNull(message("2"));

        // with nothing selected the delete action is hidden again
        assertFalse(menu.findItem(R.id.viewDelete).isVisible());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void adminChoosesTheStudentsOfAClassAndTheChoiceComesBack() throws Exception {
        // Tile "24" opens the class-section chooser for the admin.
        Activity classes = tile(backend, dashboard(backend, "1002"), "24");
        assertEquals(MessageClassSectionActivity.class, classes.getClass());
        RecyclerView rows = classes.findViewById(R.id.classSecrecyclerview);
        until(() -> rows.getAdapter().getItemCount() == 5);
        // Row 0's layout is gone, so the first visible class name is in row 1.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.layout).getVisibility());
        assertEquals("Yuvak Mandal", texts(row(rows, 1)).get(0));

        row(rows, 1).findViewById(R.id.layout).performClick();
        // The tap only queues an intent, and launch starts the student screen from it.
        Activity students = AppStart.launch(next());
        assertEquals(StudentSmsActivity.class, students.getClass());
        RecyclerView studentRows = students.findViewById(R.id.studsmsrecycler);
        until(() -> studentRows.getAdapter().getItemCount() == 3);
        // Row 0 of the student list is the Select All entry, so the first student is in row 1.
        assertEquals("Select All", texts(row(studentRows, 0)).get(0));
        assertEquals("Ramesh Patel", texts(row(studentRows, 1)).get(0));
        ((CheckBox) row(studentRows, 1).findViewById(R.id.checkBox)).performClick();
        students.findViewById(R.id.uploadbtn).performClick();
        AppStart.settle(Duration.ofMillis(300));
        // Saving stores the chosen student under StudMsg and finishes the student screen. The
        // class list reads that choice back.
        assertEquals("1@1001", new Common(students).getSession(Constvalue.StudMsg));
        assertTrue(students.isFinishing());

        // Back on the class list, row 1's checkbox is ticked because of the returned student
        // choice.
        assertTrue(((CheckBox) row(rows, 1).findViewById(R.id.checkBox)).isChecked());
        classes.findViewById(R.id.uploadbtn).performClick();
        Intent compose = next();
        assertEquals(MessageActivity.class.getName(), compose.getComponent().getClassName());
        // The class string built from that choice reaches MessageActivity in the ClassSecString
        // extra.
        assertEquals("1#@11@Stud@1001", compose.getStringExtra("ClassSecString"));
    }

    @Test
    public void theClassStringJoinsClassesOfATempleWithCommasAndTemplesWithTwoAts() throws Exception {
        Activity classes = tile(backend, dashboard(backend, "1002"), "24");
        RecyclerView rows = classes.findViewById(R.id.classSecrecyclerview);
        until(() -> rows.getAdapter().getItemCount() == 5);
        classes.findViewById(R.id.uploadbtn).performClick();
        // With no class ticked, the toast appears and no screen is started.
        assertEquals("Select atleast one class section.", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        ((CheckBox) row(rows, 1).findViewById(R.id.checkBox)).performClick();
        ((CheckBox) row(rows, 2).findViewById(R.id.checkBox)).performClick();
        ((CheckBox) row(rows, 4).findViewById(R.id.checkBox)).performClick();
        AppStart.settle(Duration.ofMillis(300));
        classes.findViewById(R.id.uploadbtn).performClick();
        // Rows 1 and 2 belong to one group and join as 11,12 after 1#@. Row 4 starts the group
        // 2#@21, and "@@" separates the two groups.
        assertEquals("1#@11,12@@2#@21", next().getStringExtra("ClassSecString"));
    }

    @Test
    public void adminSendsTextAndUploadedFilesToTheChosenStudentsWhoGetItInTheirFeed() throws Exception {
        // The compose screen addresses student 1001 of class 11.
        Activity compose = composeToDevotee1001();
        compose.findViewById(R.id.btnSend).performClick();
        // An empty message is refused with an error on the text field, and nothing is sent.
        assertEquals("Please enter the message!", ((EditText) compose.findViewById(R.id.edtMessage)).getError().toString());

        ((EditText) compose.findViewById(R.id.edtMessage)).setText("Holi Utsav: rang utsav after the aarti.");
        ((EditText) compose.findViewById(R.id.edtVideoUrl)).setText("https://youtu.be/HoliUtsav01");
        // The returned File is kept so its bytes can be compared with what reaches storage.
        File pdf = pick(compose, R.id.txtPdf, "holi-programme.pdf", "%PDF-1.4 programme");
        pick(compose, R.id.txtImage, "rangoli.png", "rangoli picture");
        // The PDF label shows the picked file's name.
        assertEquals("holi-programme.pdf", ((TextView) compose.findViewById(R.id.txtPdf)).getText().toString());
        compose.findViewById(R.id.btnSend).performClick();
        // Sending is asynchronous, so the wait lasts until the result toast appears.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Message sent to 1 devotee(s)", ShadowToast.getTextOfLatestToast());
        assertTrue(compose.isFinishing());

        // The new message is expected to take id 5, following the four seeded messages.
        JsonObject sent = message("5");
        assertEquals("[\"1001\"]", sent.getAsJsonArray("recipients").toString());
        // the picked PDF went to storage (the SDK uploads in the background) under the URL sent
        String pdfUrl = sent.get("pdfUrl").getAsString();
        assertTrue(pdfUrl.startsWith(backend.s3().url("")));
        // The storage key is the PDF URL with the storage base URL stripped off.
        String key = pdfUrl.substring(backend.s3().url("").length());
        // The upload may still be running, so storage is polled up to 100 times at 100 ms
        // intervals, about ten seconds, before the bytes are compared.
        for (int i = 0; i < 100 && backend.s3().get(key) == null; i++) {
            Thread.sleep(100);
        }
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(pdf.toPath()), backend.s3().get(key)));

        // the chosen devotee's push opens the feed, which shows the message with its attachments
        signIn(backend, "1001");
        // 1001 signs in first, and then the push sent to 1001 is opened, which leads to the feed.
        Activity feed = openPush(backend, "1001");
        assertEquals(MessageListActivity.class, feed.getClass());
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        // Four rows means the three earlier messages plus the new one, which shows first.
        until(() -> list.getAdapter().getItemCount() == 4);
        View first = row(list, 0);
        assertTrue(texts(first).contains("Holi Utsav: rang utsav after the aarti."));
        assertEquals(View.VISIBLE, first.findViewById(R.id.pdfView).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgView).getVisibility());
        // No push went to 1002, although 1002 belongs to the same class.
        assertNull("the class's other member was not chosen", push(backend, "1002"));
    }

    @Test
    public void aMessageWithAFileIsNotSentWhileTheStorageDetailsAreRefused() throws Exception {
        Activity compose = composeToDevotee1001();
        // Removing uploadLocation from the backend's app state makes the storage details
        // unavailable. Any send that carries a file should then fail.
        backend.state().getAsJsonObject("app").remove("uploadLocation");
        ((EditText) compose.findViewById(R.id.edtMessage)).setText("Annakut: the programme is attached.");
        pick(compose, R.id.txtPdf, "annakut.pdf", "%PDF-1.4 annakut");
        compose.findViewById(R.id.btnSend).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertNull("no message links to a file that was never uploaded", message("5"));
        // The screen stays open after the failure, so the message can be sent again.
        assertFalse(compose.isFinishing());
    }

    @Test
    public void filesPickedFromTheDownloadsAndMediaDocumentsShowTheirNames() throws Exception {
        Activity compose = composeToDevotee1001();
        // One device photo is supplied before the media document "document:1" is chosen, and its
        // name is expected as IMG_1.jpg.
        DevicePhotos.give(1);
        Robolectric.setupContentProvider(Downloads.class, Downloads.AUTHORITY);
        List<ResolveInfo> providers = new ArrayList<>();
        // A ResolveInfo is registered for each authority under PROVIDER_INTERFACE. This lets
        // DocumentsContract.isDocumentUri treat URIs from these authorities as documents.
        for (String authority : new String[]{Downloads.AUTHORITY, "com.android.providers.media.documents"}) {
            ResolveInfo info = new ResolveInfo();
            info.providerInfo = new ProviderInfo();
            info.providerInfo.authority = authority;
            providers.add(info);
        }
        shadowOf(compose.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), providers);

        // The id "msf:5" is non-numeric, so the name must come from querying the provider and not
        // from parsing the id.
        choose(compose, R.id.txtPdf, DocumentsContract.buildDocumentUri(Downloads.AUTHORITY, "msf:5"));
        choose(compose, R.id.txtImage, DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "document:1"));

        assertEquals("notice.pdf", ((TextView) compose.findViewById(R.id.txtPdf)).getText().toString());
        assertEquals("IMG_1.jpg", ((TextView) compose.findViewById(R.id.txtImage)).getText().toString());
    }

    /** A downloads document with a non-numeric id, as the downloads provider hands out. */
    public static class Downloads extends ContentProvider {
        /**
         * This authority is used to register the provider and to build its document URI.
         */
        static final String AUTHORITY = "com.android.providers.downloads.documents";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query returns this single row, whatever the projection or selection. Its
            // DISPLAY_NAME is the name the compose screen must show.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"notice.pdf"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Each call rewrites the file in the cache and opens it read-only. An IOException is
            // rethrown as FileNotFoundException, the only checked exception openFile may declare.
            File file = new File(getContext().getCacheDir(), "download-5");
            try {
                Files.write(file.toPath(), "%PDF-1.4 notice".getBytes());
            } catch (java.io.IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The admin's message screen for the student 1001 of class 11, as the class choice opens it. */
    private Activity composeToDevotee1001() throws Exception {
        signIn(backend, "1002");
        // The intent is built directly, with the same class string the class choice produces for
        // student 1001.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
        intent.putExtra("ClassSecString", "1#@11@Stud@1001");
        Activity compose = AppStart.launch(intent);
        return compose;
    }

    private Menu menu(Activity activity) {
        // The toolbar with id action_bar holds the menu with the search and delete items.
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
    }

    /** The delete action, confirmed. */
    private void delete(Menu menu) throws Exception {
        // Triggering the item opens a confirmation dialog. Resetting the toasts first means the
        // wait below sees only the toast from the delete.
        menu.performIdentifierAction(R.id.viewDelete, 0);
        ShadowToast.reset();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Picks a file for an attachment, as the device's file picker hands it back. */
    private File pick(Activity compose, int id, String name, String content) throws Exception {
        File file = new File(compose.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes());
        choose(compose, id, Uri.fromFile(file));
        return file;
    }

    private void choose(Activity compose, int id, Uri uri) {
        compose.findViewById(id).performClick();
        // The picker intent the click started is taken from the shadow. It is answered with
        // RESULT_OK and the URI as data, as a real picker would.
        Intent picker = shadowOf(compose).getNextStartedActivityForResult().intent;
        shadowOf(compose).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private JsonObject message(String id) {
        // Returns the stored message whose messageId equals id, or null once it has been deleted
        // or if it was never stored.
        return find(backend, "messages", "messageId", id);
    }
}
