/*
 * Drives the app's file screens end to end under Robolectric against a local backend that setUp
 * starts and tearDown stops around each test. Each test opens screens the way a user would, from a
 * dashboard tile through list rows to a viewer or an admin form. It then checks the backend's JSON
 * state, its object store and the files the app cached under its Documents folder. The helpers
 * below share one flow: openTile and openFile start from the dashboard, next() launches the most
 * recently started screen, and run() or until() alternate real sleeps with main-looper time so
 * that downloads and backend answers on other threads can land. Pushes are made by posting a file
 * to the backend and feeding the push it recorded into the messaging service.
 */
package com.jalsalio.kumkummandir;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalsalio.kumkummandir.Activity.AdminAddFileActivity;
import com.jalsalio.kumkummandir.Activity.AdminUploadFileActivity;
import com.jalsalio.kumkummandir.Activity.AudioActivity;
import com.jalsalio.kumkummandir.Activity.DashboardActivity;
import com.jalsalio.kumkummandir.Activity.FileDetailListActivity;
import com.jalsalio.kumkummandir.Activity.FilesDisplayActivity;
import com.jalsalio.kumkummandir.Activity.FileListActivity;
import com.jalsalio.kumkummandir.Activity.FilesDisplayActivity;
import com.jalsalio.kumkummandir.Activity.ImageviewActivity;
import com.jalsalio.kumkummandir.Activity.PDFviewActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.S3Replacement;
import start.AppStart;

/**
 * The temple's files: the temple file list, a module's folders and files, the PDF, image and
 * video viewers, the admin folders and files, and the pushes for new files.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTest {

    /**
     * The local backend of the running test; tests read and change its state() JSON and its s3()
     * store directly, and tearDown stops it.
     */
    private Backend backend;
    /**
     * Session store over the application context; the values written through it are what the
     * screens find when they start.
     */
    private Common common;

    /**
     * Runs before each test, so every test starts with a newly started backend and a devotee
     * signed in; a test that needs the admin signs in again over these values.
     */
    @Before
    public void setUp() throws Exception {
        // Started first, because every screen opened later fetches from it.
        backend = AppStart.startBackend();
        common = new Common(RuntimeEnvironment.getApplication());
        // Signs in by writing the session keys directly; no login screen is involved.
        signIn("1001", "9876543210");
        // The language value the screens read when they choose which name to show.
        common.setSession(Constvalue.APPLANGUAGE, "1");
        // the device's media player knows the length of any file it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // frames wait for the clock, as on a device: a playing viewer updates its seek bar every
        // few milliseconds, and frames that moved the clock on themselves would never let it idle
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Runs after each test whether it passed or failed, so a test's changes to the backend never
     * reach the next one.
     */
    @After
    public void tearDown() throws Exception {
        // Stops this test's backend; the next setUp starts another.
        backend.stop();
    }

    // --- the jobs ---

    @Test
    public void templeFileListOpensTheImageViewerWithItsPictureAndAudio() throws Exception {
        // This tile leads to a flat file list, not to the folder-and-file screen the other modules
        // use.
        Activity list = openTile("Temple Files");
        assertEquals(FileListActivity.class, list.getClass());
        assertTrue(AppStart.visibleTexts(list).containsAll(List.of("Mangla Aarti", "Sandhya Dhun", "Shikshapatri")));

        // The row's click target is its filelist_lyt view; next() then launches the screen that
        // this tap started.
        clickRow(list, R.id.rc_file_list, "Mangla Aarti", R.id.filelist_lyt);
        ImageviewActivity viewer = (ImageviewActivity) next();
        // Two seconds of app time is 30 rounds of run(): 1.5 s of real sleep and 3 s of looper
        // time, enough for the viewer's downloads.
        run(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.img_pager_item).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.controls_bar).getVisibility());
        // The cached audio must equal the stored object byte for byte, so a partial or stale copy
        // fails here.
        assertArrayEquals(backend.s3().get("files/aarti.wav"), Files.readAllBytes(documents("/Audio File/aarti.wav").toPath()));
        viewer.findViewById(R.id.float_play).performClick();
        // mMediaPlayer is read straight off the activity; the shadow player can play because setUp
        // gave every source a length of 2000 ms.
        assertTrue(viewer.mMediaPlayer.isPlaying());
    }

    @Test
    public void moduleListOpensAFolderGoesBackUpAndOpensAFile() throws Exception {
        Activity list = openTile("eGranth");
        // The module tile opens the folder-and-file screen, titled with the module's name.
        assertEquals(FileDetailListActivity.class, list.getClass());
        assertEquals("eGranth", list.getTitle().toString());
        assertTrue(AppStart.visibleTexts(list).containsAll(List.of("Granth Part 1", "Granth Part 2")));

        // Opening a folder changes the same activity in place: it now lists the subfolder's
        // contents and takes the folder's name as its title.
        clickRow(list, R.id.folderrecyclerview, "Granth Part 1", R.id.mainfolderll);
        run(Duration.ofSeconds(1));
        assertEquals("Granth Part 1", list.getTitle().toString());
        assertTrue(AppStart.visibleTexts(list).contains("Satsangijivan"));
        assertFalse(AppStart.visibleTexts(list).contains("Granth Part 2"));

        // Back inside a folder returns the same activity to the parent level instead of closing
        // it, as the title and rows below show.
        list.onBackPressed();
        run(Duration.ofSeconds(1));
        assertEquals("eGranth", list.getTitle().toString());
        assertTrue(AppStart.visibleTexts(list).contains("Granth Part 2"));
        assertFalse(AppStart.visibleTexts(list).contains("Satsangijivan"));

        // Opens the folder again so its file list is loaded before a file row is tapped.
        clickRow(list, R.id.folderrecyclerview, "Granth Part 1", R.id.mainfolderll);
        run(Duration.ofSeconds(1));
        clickRow(list, R.id.filerecyclerview, "Satsangijivan", R.id.mainfilell);
        // The viewer's intent is read but not launched, so only its extras are checked: the PDF's
        // stored address and the file id.
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PDFviewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(backend.s3().url("files/satsangijivan.pdf"), viewer.getStringExtra("ImageUrl"));
        assertEquals("204", viewer.getStringExtra("fileId"));
        // the viewers play on through the files of the folder shown
        assertTrue(common.getSession(Constvalue.FileList).contains("\"id\":\"204\""));
    }

    @Test
    public void pdfViewerShowsTheDownloadedPdfWithItsAudioBarShareVideoAndRefresh() throws Exception {
        // openFile waits two seconds of app time after the launch, so the PDF should be fully
        // cached by this point.
        PDFviewActivity pdf = (PDFviewActivity) openFile("Shikshapatri", "Shikshapatri 1-50");
        assertArrayEquals(backend.s3().get("files/shikshapatri-1-50.pdf"), Files.readAllBytes(documents("/Pdf File/shikshapatri-1-50.pdf").toPath()));
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.pdfView).getVisibility());
        assertEquals(View.GONE, pdf.findViewById(R.id.progressBar).getVisibility());
        // A PDF shown from the local copy leaves the web view unloaded; any address loaded there
        // would mean the viewer showed the file online.
        assertNull("no fallback to the online viewer", shadowOf((WebView) pdf.findViewById(R.id.webview_web)).getLastLoadedUrl());
        assertTrue(AppStart.visibleTexts(pdf).contains("Shikshapatri 1-50"));

        // the audio bar
        assertArrayEquals(backend.s3().get("files/shikshapatri-1-50.wav"), Files.readAllBytes(documents("/Audio File/shikshapatri-1-50.wav").toPath()));
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.controls_bar_pdf).getVisibility());
        // The total time reads 00:00:02 because setUp's provider reports 2000 ms for every source;
        // once it shows, the player is prepared.
        assertTrue("the audio is ready", until(() -> "00:00:02".equals(((TextView) pdf.findViewById(R.id.totalTime_iv)).getText().toString())));
        pdf.findViewById(R.id.float_play).performClick();
        assertTrue(pdf.mMediaPlayer.isPlaying());
        pdf.findViewById(R.id.float_pause).performClick();
        assertFalse(pdf.mMediaPlayer.isPlaying());
        SeekBar seekBar = pdf.findViewById(R.id.seekBar_iv);
        // Calls the seek bar's listener as a user drag would, with fromUser true, to 1500 ms;
        // until then waits for the player to report that position.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1500, true);
        assertTrue(until(() -> pdf.mMediaPlayer.getCurrentPosition() == 1500));
        // Stop is found by its label inside the audio bar; it rewinds to 0 and leaves the player
        // paused.
        viewWithText(pdf.findViewById(R.id.controls_bar_pdf), "Stop").performClick();
        assertTrue(until(() -> pdf.mMediaPlayer.getCurrentPosition() == 0));
        assertFalse(pdf.mMediaPlayer.isPlaying());

        // share, the video item, refresh
        String shared = share(pdf);
        assertTrue(shared, shared.contains(" Title:-Shikshapatri 1-50"));
        assertTrue(shared, shared.contains("PDF:-" + backend.s3().url("files/shikshapatri-1-50.pdf")));
        assertTrue(shared, shared.contains("Audio:-" + backend.s3().url("files/shikshapatri-1-50.wav")));
        assertTrue(shared, shared.contains("Video:-https://www.youtube.com/watch?v=KumkumShlok"));
        // A fresh menu is built on each call, so the video item's visibility reflects the file
        // that is shown now.
        Menu menu = menu(pdf);
        assertTrue(menu.findItem(R.id.video).isVisible());
        select(pdf, menu, R.id.video);
        // Reads the most recent start, which is the one made by the video item.
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoSinglePlay.class.getName(), video.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=KumkumShlok", video.getStringExtra("Url"));

        // Overwrites the stored PDF with other bytes; only a refresh that ignores the cached copy
        // can make the local file match them.
        backend.s3().put("files/shikshapatri-1-50.pdf", backend.s3().get("files/satsangijivan.pdf"));
        select(pdf, menu(pdf), R.id.refresh);
        run(Duration.ofSeconds(2));
        // The cached file keeps its name but now holds the replacement bytes.
        assertArrayEquals(backend.s3().get("files/satsangijivan.pdf"), Files.readAllBytes(documents("/Pdf File/shikshapatri-1-50.pdf").toPath()));
    }

    @Test
    public void imageViewerShowsThePictureOrTheTextAndOpensItsVideoAndPdf() throws Exception {
        // Dhun has a picture and audio, so the picture view shows and the text view stays hidden.
        ImageviewActivity image = (ImageviewActivity) openFile("Kirtan", "Dhun");
        assertEquals(View.VISIBLE, image.findViewById(R.id.img_pager_item).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.displayText).getVisibility());
        assertArrayEquals(backend.s3().get("files/dhun.wav"), Files.readAllBytes(documents("/Audio File/dhun.wav").toPath()));
        image.findViewById(R.id.float_play).performClick();
        assertTrue(image.mMediaPlayer.isPlaying());

        String shared = share(image);
        // The image viewer shares the picture's address under Image, where the PDF viewer writes a
        // PDF line.
        assertTrue(shared, shared.contains("Image:-" + backend.s3().url("files/mandir.png")));
        assertTrue(shared, shared.contains("Audio:-" + backend.s3().url("files/dhun.wav")));
        assertTrue(shared, shared.contains("Video:-https://www.youtube.com/watch?v=KumkumDhun1"));
        select(image, menu(image), R.id.video);
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoSinglePlay.class.getName(), video.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=KumkumDhun1", video.getStringExtra("Url"));

        // Refresh fetches the picture again; the check below only asks for a non-empty cached
        // file.
        select(image, menu(image), R.id.refresh);
        run(Duration.ofSeconds(2));
        assertTrue("the picture is fetched again", documents("/Image File/mandir.png").length() > 0);
        // Closes this viewer before the next screens are opened from a new dashboard.
        image.onBackPressed();

        // a file that is no picture is shown as its address, and its pdf item opens the PDF viewer
        Activity list = openTile("Temple Files");
        // This entry in the temple list holds a PDF address, not a picture, so the image viewer
        // opens with its text view instead.
        clickRow(list, R.id.rc_file_list, "Shikshapatri", R.id.filelist_lyt);
        ImageviewActivity text = (ImageviewActivity) next();
        run(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, text.findViewById(R.id.displayText).getVisibility());
        // The text view shows the PDF's stored address exactly, as the file's only content.
        assertEquals(backend.s3().url("files/shikshapatri-1-50.pdf"), ((TextView) text.findViewById(R.id.displayText)).getText().toString());
        Menu menu = menu(text);
        assertTrue(menu.findItem(R.id.pdf).isVisible());
        // The pdf item starts the PDF viewer for the same address; next() launches it and two
        // seconds let it download.
        select(text, menu, R.id.pdf);
        PDFviewActivity pdf = (PDFviewActivity) next();
        run(Duration.ofSeconds(2));
        assertArrayEquals(backend.s3().get("files/shikshapatri-1-50.pdf"), Files.readAllBytes(documents("/Pdf File/shikshapatri-1-50.pdf").toPath()));
        assertEquals(View.GONE, pdf.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void videoPlaysTheOneYoutubeVideoItIsGiven() throws Exception {
        // openFile's next() launches the video player that this row started, so no list or PDF
        // screen sits between them.
        Activity video = openFile("Media", "Sabha Video");
        assertEquals(VideoSinglePlay.class, video.getClass());
        assertEquals("Video", video.getTitle().toString());
        // YouTube's player is an outside service: the run stops at its address
        assertEquals("https://www.youtube.com/embed/KumkumSabha", shadowOf((WebView) video.findViewById(R.id.video_web)).getLastLoadedUrl());
    }

    @Test
    public void adminBrowsesCreatesRenamesDeletesAndReordersFolders() throws Exception {
        // Signs in as the admin user, replacing the session values setUp wrote; the admin screens
        // below run under this user.
        signIn("1002", "9876500001");
        AdminUploadFileActivity admin = (AdminUploadFileActivity) openTile("Upload Files");
        assertTrue(AppStart.visibleTexts(admin).containsAll(List.of("eGranth", "Shikshapatri", "Kirtan")));
        // Opening a folder lists its subfolders in the same recycler the top level used.
        clickRow(admin, R.id.folderrecyclerview, "eGranth", R.id.mainfolderll);
        run(Duration.ofSeconds(1));
        assertTrue(AppStart.visibleTexts(admin).containsAll(List.of("Granth Part 1", "Granth Part 2")));

        // create
        select(admin, menu(admin), R.id.addFolder);
        // Fills both names in the newest dialog and presses Done; run then waits for the backend's
        // answer and the list's reload.
        folderDialog("Granth Part 3", "ગ્રંથ ભાગ ૩");
        run(Duration.ofSeconds(1));
        // rowTexts reads every position in adapter order, so this also checks that the new folder
        // is placed last.
        assertEquals(List.of("Granth Part 1", "Granth Part 2", "Granth Part 3"), rowTexts(admin, R.id.folderrecyclerview));
        // The new folder's backend record carries the open folder as its parent.
        JsonObject created = record("fileFolders", "name", "Granth Part 3");
        assertEquals("4", created.get("parentId").getAsString());

        // rename
        rowMenu(admin, R.id.folderrecyclerview, "Granth Part 3", R.id.menuDialogFolder, R.id.editFolder);
        // A null Gujarati name leaves that field as the dialog filled it, so only the English name
        // changes.
        folderDialog("Granth Part Three", null);
        run(Duration.ofSeconds(1));
        assertEquals(List.of("Granth Part 1", "Granth Part 2", "Granth Part Three"), rowTexts(admin, R.id.folderrecyclerview));

        // delete a folder
        rowMenu(admin, R.id.folderrecyclerview, "Granth Part 2", R.id.menuDialogFolder, R.id.deleteFolder);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete goes ahead only through the confirmation dialog's positive button, pressed
        // just above.
        run(Duration.ofSeconds(1));
        assertEquals(List.of("Granth Part 1", "Granth Part Three"), rowTexts(admin, R.id.folderrecyclerview));
        // The deleted folder's record must be gone from the backend state, not just hidden on
        // screen.
        assertNull(record("fileFolders", "id", "102"));

        // reorder by dragging
        select(admin, menu(admin), R.id.chngOrder);
        // Reorder mode shows the save button; it hides again once a save succeeds.
        assertEquals(View.VISIBLE, admin.findViewById(R.id.savebtn).getVisibility());
        // Drags the first row by its handle into the second place.
        drag(admin.findViewById(R.id.folderrecyclerview), 0, 1, R.id.dragDropFolder);
        admin.findViewById(R.id.savebtn).performClick();
        run(Duration.ofSeconds(1));
        assertEquals("Reordered Successfully!", ShadowToast.getTextOfLatestToast());
        // After the save the list shows the dragged order.
        assertEquals(List.of("Granth Part Three", "Granth Part 1"), rowTexts(admin, R.id.folderrecyclerview));
        assertEquals(View.GONE, admin.findViewById(R.id.savebtn).getVisibility());

        // delete a file
        clickRow(admin, R.id.folderrecyclerview, "Granth Part 1", R.id.mainfolderll);
        run(Duration.ofSeconds(1));
        // File rows open their popup from menuDialog, folder rows from menuDialogFolder.
        rowMenu(admin, R.id.filerecyclerview, "Satsangijivan", R.id.menuDialog, R.id.deleteFile);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(Duration.ofSeconds(1));
        // Removing the folder's only file shows the empty-folder layout.
        assertEquals(View.VISIBLE, admin.findViewById(R.id.empty_folder_lyt_file_detail).getVisibility());
        assertNull(record("fileFiles", "id", "204"));
    }

    @Test
    public void adminAddsAndEditsAFileThatUsersThenSee() throws Exception {
        // The admin's screen stays open under the form, so its list can be checked after the form
        // closes.
        AdminUploadFileActivity admin = shikshapatriAsAdmin();
        AdminAddFileActivity add = addFileForm(admin);

        ((EditText) add.findViewById(R.id.englishName)).setText("Vachan");
        ((EditText) add.findViewById(R.id.gujaratiName)).setText("વચન");
        byte[] pdfBytes = backend.s3().get("files/satsangijivan.pdf");
        byte[] audioBytes = backend.s3().get("files/aarti.wav");
        pickOnDevice(add, R.id.selectFile, "vachan.pdf", pdfBytes);
        pickOnDevice(add, R.id.selectAudio, "vachan.wav", audioBytes);
        ((EditText) add.findViewById(R.id.videoUrl)).setText("https://www.youtube.com/watch?v=KumkumVachan");
        // Saving uploads both picked files and writes the record; three seconds of app time cover
        // the uploads and the backend's answer.
        add.findViewById(R.id.saveFile).performClick();
        run(Duration.ofSeconds(3));
        assertEquals("File Saved Successfully", ShadowToast.getTextOfLatestToast());
        // The form finishes itself after the success toast.
        assertTrue(add.isFinishing());

        JsonObject file = record("fileFiles", "name", "Vachan");
        // The file is filed under the open folder's id, both as its folder and as its module.
        assertEquals("5", file.get("folderId").getAsString());
        assertEquals("5", file.get("moduleId").getAsString());
        assertEquals("https://www.youtube.com/watch?v=KumkumVachan", file.get("video").getAsString());
        // uploaded() waits for each object, since an upload may land after the record; the stored
        // keys must hold exactly the picked bytes.
        assertArrayEquals(pdfBytes, uploaded(file.get("image").getAsString()));
        assertArrayEquals(audioBytes, uploaded(file.get("audio").getAsString()));
        // the broadcast reloaded the admin's list
        assertTrue(rowTexts(admin, R.id.filerecyclerview).contains("Vachan"));

        // edit: a new name, the files kept
        rowMenu(admin, R.id.filerecyclerview, "Vachan", R.id.menuDialog, R.id.editFile);
        // Edit opens the same form, filled from the record.
        AdminAddFileActivity edit = (AdminAddFileActivity) next();
        run(Duration.ofSeconds(1));
        assertEquals("Vachan", ((EditText) edit.findViewById(R.id.englishName)).getText().toString());
        ((EditText) edit.findViewById(R.id.englishName)).setText("Vachan 1");
        edit.findViewById(R.id.saveFile).performClick();
        run(Duration.ofSeconds(2));
        assertTrue(rowTexts(admin, R.id.filerecyclerview).contains("Vachan 1"));
        // Nothing was picked during the edit, so the record must keep its original image key.
        assertEquals(file.get("image").getAsString(), record("fileFiles", "name", "Vachan 1").get("image").getAsString());

        // the devotees see it in the module
        signIn("1001", "9876543210");
        // Back as the devotee, the new file appears in the module and opens the PDF viewer at the
        // uploaded object's address.
        Activity list = openTile("Shikshapatri");
        clickRow(list, R.id.filerecyclerview, "Vachan 1", R.id.mainfilell);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PDFviewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(backend.s3().url(file.get("image").getAsString()), viewer.getStringExtra("ImageUrl"));
    }

    @Test
    public void aFileIsNotSavedWhileTheStorageDetailsAreMissing() throws Exception {
        // Removes the storage location from the backend's app settings before the form loads, so
        // the app cannot get its upload details.
        backend.state().getAsJsonObject("app").remove("uploadLocation");
        AdminAddFileActivity add = addFileForm(shikshapatriAsAdmin());
        ((EditText) add.findViewById(R.id.englishName)).setText("Vachan");
        pickOnDevice(add, R.id.selectFile, "vachan.pdf", backend.s3().get("files/satsangijivan.pdf"));
        add.findViewById(R.id.saveFile).performClick();
        run(Duration.ofSeconds(1));
        // The save stops at the missing details with this toast.
        assertEquals("No Data Found!", ShadowToast.getTextOfLatestToast());
        assertNull("no file points at an upload that never happened", record("fileFiles", "name", "Vachan"));
    }

    @Test
    public void pushesForNewFilesOpenTheFileOrTheModuleList() throws Exception {
        // a PDF with audio opens the PDF viewer, and Back lands on the dashboard
        Activity pdf = AppStart.launch(pushTap(addFile("5", "Vachan", "files/shikshapatri-51-100.pdf", "files/aarti.wav", "")));
        // A push for a PDF with audio opens the PDF viewer directly.
        assertEquals(PDFviewActivity.class, pdf.getClass());
        run(Duration.ofSeconds(2));
        // A viewer opened from a push downloads its PDF like one opened from a list.
        assertTrue(documents("/Pdf File/shikshapatri-51-100.pdf").length() > 0);
        pdf.onBackPressed();
        // Back starts the dashboard as a new screen, read here from the started intents.
        assertEquals(DashboardActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // a picture opens the image viewer
        Intent image = pushTap(addFile("19", "Bhajan", "files/murti.png", "files/dhun.wav", ""));
        // For a picture only the intent is checked; its extras carry both stored addresses.
        assertEquals(ImageviewActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(backend.s3().url("files/murti.png"), image.getStringExtra("imageUrl"));
        assertEquals(backend.s3().url("files/dhun.wav"), image.getStringExtra("audioUrl"));

        // a video alone opens the player through the PDF viewer
        Activity direct = AppStart.launch(pushTap(addFile("16", "Utsav", "", "", "https://www.youtube.com/watch?v=KumkumUtsav")));
        // Given only a video address, the PDF viewer starts the player at once; its intent is the
        // most recent start.
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoSinglePlay.class.getName(), video.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=KumkumUtsav", video.getStringExtra("Url"));
        // Closes the PDF viewer that only passed the video on.
        direct.finish();

        // a file with nothing to show opens the module's list
        Activity list = AppStart.launch(pushTap(addFile("19", "Sabha Notes", "", "", "")));
        // With no picture, PDF, audio or video, the push opens the folder's list, which then shows
        // the new file beside the folder's others.
        assertEquals(FileDetailListActivity.class, list.getClass());
        run(Duration.ofSeconds(1));
        assertTrue(AppStart.visibleTexts(list).containsAll(List.of("Aarti", "Bhajan", "Sabha Notes")));
    }

    // --- the rules the jobs rest on ---

    @Test
    public void theViewerIsChosenByTheFilesUrls() throws Exception {
        // Each click is checked right after it, because assertStarted consumes the most recent
        // start; the cases are a picture, audio alone, a video alone, a picture in another module
        // and a PDF.
        Activity kirtan = openTile("Kirtan");
        clickRow(kirtan, R.id.filerecyclerview, "Aarti", R.id.mainfilell);
        assertStarted(ImageviewActivity.class, "imageUrl", backend.s3().url("files/murti.png"));
        clickRow(kirtan, R.id.filerecyclerview, "Prarthana", R.id.mainfilell);
        assertStarted(ImageviewActivity.class, "audioUrl", backend.s3().url("files/prarthana.wav"));
        Activity media = openTile("Media");
        clickRow(media, R.id.filerecyclerview, "Sabha Video", R.id.mainfilell);
        assertStarted(VideoSinglePlay.class, "Url", "https://www.youtube.com/watch?v=KumkumSabha");
        clickRow(media, R.id.filerecyclerview, "Sabha Photo", R.id.mainfilell);
        assertStarted(ImageviewActivity.class, "imageUrl", backend.s3().url("files/sabha.png"));
        Activity shikshapatri = openTile("Shikshapatri");
        clickRow(shikshapatri, R.id.filerecyclerview, "Shikshapatri 101-150", R.id.mainfilell);
        assertStarted(PDFviewActivity.class, "ImageUrl", backend.s3().url("files/shikshapatri-101-150.pdf"));
    }

    @Test
    public void atTheEndOfItsAudioAViewerGoesOnToTheNextFileWithAudioAndWrapsAtTheEnd() throws Exception {
        // Starts on the first of the module's files; when its 2000 ms of audio completes, the
        // viewer moves on to the next file that has audio.
        PDFviewActivity pdf = (PDFviewActivity) openFile("Shikshapatri", "Shikshapatri 1-50");
        assertTrue(until(() -> "00:00:02".equals(((TextView) pdf.findViewById(R.id.totalTime_iv)).getText().toString())));
        pdf.findViewById(R.id.float_play).performClick();
        // until allows up to ten seconds of app time, so the 2000 ms of audio ends well inside it.
        assertTrue(until(() -> AppStart.visibleTexts(pdf).contains("Shikshapatri 51-100")));
        assertFalse("the next file has no video", share(pdf).contains("Video:-"));
        assertTrue("it plays on by itself", until(() -> pdf.mMediaPlayer.isPlaying()));
        // The advance downloads the next file's PDF as well.
        assertTrue(documents("/Pdf File/shikshapatri-51-100.pdf").length() > 0);
        // the last file has no audio: it is skipped, and the list starts again
        assertTrue(until(() -> AppStart.visibleTexts(pdf).contains("Shikshapatri 1-50")));
        pdf.onBackPressed();

        // The same advance and wrap are then checked in the image viewer, starting from Dhun.
        ImageviewActivity image = (ImageviewActivity) openFile("Kirtan", "Dhun");
        assertTrue(until(() -> "00:00:02".equals(((TextView) image.findViewById(R.id.totalTime_iv)).getText().toString())));
        image.findViewById(R.id.float_play).performClick();
        assertTrue(until(() -> AppStart.visibleTexts(image).contains("Prarthana")));
        assertTrue("it plays on by itself", until(() -> image.mMediaPlayer.isPlaying()));
        // the last file: the list starts again
        assertTrue(until(() -> AppStart.visibleTexts(image).contains("Aarti")));
    }

    @Test
    public void theReorderStringIsTheOrderOnScreenOfEachRound() throws Exception {
        // The folder's last file is dragged to the top before the first save.
        AdminUploadFileActivity admin = reorderShikshapatriLastFirst();
        admin.findViewById(R.id.savebtn).performClick();
        run(Duration.ofSeconds(1));
        // After the first save the three files show in the dragged order: 101-150, 1-50, 51-100.
        assertEquals(List.of("Shikshapatri 101-150", "Shikshapatri 1-50", "Shikshapatri 51-100"), rowTexts(admin, R.id.filerecyclerview));

        // a second round sends its own order only
        select(admin, menu(admin), R.id.chngOrder);
        // In the second round the first row goes to second place, giving 1-50, 101-150, 51-100.
        drag(admin.findViewById(R.id.filerecyclerview), 0, 1, R.id.dragDropFile);
        admin.findViewById(R.id.savebtn).performClick();
        run(Duration.ofSeconds(1));
        assertEquals(List.of("Shikshapatri 1-50", "Shikshapatri 101-150", "Shikshapatri 51-100"), rowTexts(admin, R.id.filerecyclerview));
        // The backend must hold the second round's order for this record, checked here as 2, and
        // not one mixed with the first round's.
        assertEquals(2, record("fileFiles", "id", "203").get("order").getAsInt());
    }

    @Test
    public void aSaveAfterOneThatFailedSendsTheOrderOnScreen() throws Exception {
        // The drag is done before the lock is taken, so only the save request meets the busy
        // backend.
        AdminUploadFileActivity admin = reorderShikshapatriLastFirst();
        // the backend is busy for longer than the app waits: the first save fails
        synchronized (backend.state()) {
            // The click happens while the test thread holds the state's lock for eleven seconds;
            // the main looper is not idled meanwhile, so the app's handling of the answer waits
            // for run below.
            admin.findViewById(R.id.savebtn).performClick();
            Thread.sleep(11_000);
        }
        run(Duration.ofSeconds(1));
        // The first save ends with the failure toast.
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());

        // A second save, with the backend free again, succeeds and leaves reorder mode.
        admin.findViewById(R.id.savebtn).performClick();
        run(Duration.ofSeconds(1));
        assertEquals("Reordered Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, admin.findViewById(R.id.savebtn).getVisibility());
    }

    @Test
    public void aFileListOpenedOfflineSaysSoAndStopsItsSpinner() throws Exception {
        // The dashboard loads while the network is still up; only the tile tap below happens
        // offline.
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        run(Duration.ofSeconds(1));
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        clickRow(dashboard, R.id.menu_rc, "Temple Files", R.id.v_layout);
        Activity list = next();
        assertEquals(Constvalue.INTERNETERROR, ShadowToast.getTextOfLatestToast());
        // The spinner is hidden after the error instead of running on.
        assertEquals(View.GONE, list.findViewById(R.id.prg_files).getVisibility());

        // the list of one menu's files, which no screen opens today
        ShadowToast.reset();
        // The toasts were reset just above, so this error toast can only come from this screen,
        // launched directly with the id extra "10".
        Activity files = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), FilesDisplayActivity.class).putExtra("id", "10"));
        assertEquals(Constvalue.INTERNETERROR, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, files.findViewById(R.id.progressbar_file).getVisibility());
    }

    @Test
    public void aPdfWhoseDownloadFailedIsFetchedAgainNextTime() throws Exception {
        // Keeps the PDF's bytes before deleting the object from the store, to put them back later.
        byte[] bytes = backend.s3().get("files/shikshapatri-101-150.pdf");
        backend.s3().store().removeBlob(S3Replacement.BUCKET, "files/shikshapatri-101-150.pdf");
        // With the object gone the download fails and the viewer stays on its spinner.
        PDFviewActivity failed = (PDFviewActivity) openFile("Shikshapatri", "Shikshapatri 101-150");
        assertEquals("still loading", View.VISIBLE, failed.findViewById(R.id.progressBar).getVisibility());
        // Whatever was cached is under 200 bytes, far short of the document.
        assertTrue(documents("/Pdf File/shikshapatri-101-150.pdf").length() < 200);
        failed.onBackPressed();

        // Puts the object back; opening the file again must fetch it anew instead of trusting the
        // short cached file.
        backend.s3().put("files/shikshapatri-101-150.pdf", bytes);
        PDFviewActivity pdf = (PDFviewActivity) openFile("Shikshapatri", "Shikshapatri 101-150");
        // The cached file now holds the whole document and the spinner is gone.
        assertArrayEquals(bytes, Files.readAllBytes(documents("/Pdf File/shikshapatri-101-150.pdf").toPath()));
        assertEquals(View.GONE, pdf.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aPictureWhoseDownloadIsCutLeavesNoPartOfItBehind() throws Exception {
        // The stored picture supplies the bytes that the local host serves.
        byte[] picture = backend.s3().get("files/murti.png");
        // Port 0 takes any free port; the server listens on loopback only, with a backlog of 50,
        // and closes when the try block ends.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // a host that sends each caller the first half of the picture, then drops the connection
            Thread host = new Thread(() -> {
                // The loop ends once the try block closes the server: accept then throws, the
                // catch swallows it, and isClosed turns true.
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        // One read takes the request off the socket; its content is not parsed.
                        socket.getInputStream().read(new byte[4096]);
                        OutputStream out = socket.getOutputStream();
                        // Announces a single chunk as long as the whole picture, in hex: for a
                        // 5000-byte picture the size line is 1388.
                        out.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n" + Integer.toHexString(picture.length) + "\r\n").getBytes(StandardCharsets.US_ASCII));
                        // Sends only half of the announced chunk; closing the socket then ends the
                        // body mid-chunk, with no terminating chunk.
                        out.write(picture, 0, picture.length / 2);
                    } catch (IOException closed) {
                        // the test is over
                    }
                }
            });
            // A daemon thread, so the host cannot keep the JVM alive after the test.
            host.setDaemon(true);
            host.start();
            // Launched directly with an address on the local host, so the viewer downloads from
            // it.
            Activity viewer = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), ImageviewActivity.class)
                    .putExtra("imageUrl", "http://127.0.0.1:" + server.getLocalPort() + "/files/cut.png"));
            // Refresh forces a fresh download from the host.
            select(viewer, menu(viewer), R.id.refresh);
            run(Duration.ofSeconds(2));
        }
        // After the cut download no cached file of that name may exist, so a later open cannot
        // show half a picture.
        assertFalse("no half picture is kept to be shown as the whole", documents("/Image File/cut.png").exists());
    }

    // --- helpers: the app's own way in ---

    private void signIn(String userId, String mobile) {
        // Writes the login flag, the user id and the mobile straight into the session, with the
        // values kept as given.
        common.setSession(Constvalue.IS_LOGIN, "1");
        common.setSession(Constvalue.USER_ID, userId);
        common.setSession(Constvalue.COMMON_MOBILEKEY, mobile);
    }

    /** The admin's upload screen, opened at its Shikshapatri folder. */
    private AdminUploadFileActivity shikshapatriAsAdmin() throws Exception {
        signIn("1002", "9876500001");
        AdminUploadFileActivity admin = (AdminUploadFileActivity) openTile("Upload Files");
        clickRow(admin, R.id.folderrecyclerview, "Shikshapatri", R.id.mainfolderll);
        // One second of app time lets the folder's files load before the caller works on them.
        run(Duration.ofSeconds(1));
        return admin;
    }

    /** The add-file form that the folder's menu opens. */
    private AdminAddFileActivity addFileForm(AdminUploadFileActivity admin) throws Exception {
        // The folder's options menu holds the add-file item; next() launches the form it starts.
        select(admin, menu(admin), R.id.addFile);
        AdminAddFileActivity add = (AdminAddFileActivity) next();
        run(Duration.ofSeconds(1));
        return add;
    }

    /** The admin's Shikshapatri folder in reorder mode, its last file dragged to the top. */
    private AdminUploadFileActivity reorderShikshapatriLastFirst() throws Exception {
        AdminUploadFileActivity admin = shikshapatriAsAdmin();
        select(admin, menu(admin), R.id.chngOrder);
        // Drags position 2, the folder's last row, to position 0.
        drag(admin.findViewById(R.id.filerecyclerview), 2, 0, R.id.dragDropFile);
        return admin;
    }

    /** Opens the dashboard and taps the tile of that English name; the screen it opens. */
    private Activity openTile(String name) throws Exception {
        // A fresh dashboard on each call, so its tile list is loaded anew.
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Waits for the dashboard's tiles to arrive before looking for one.
        run(Duration.ofSeconds(1));
        clickRow(dashboard, R.id.menu_rc, name, R.id.v_layout);
        // next() consumes the most recently started intent, which is the screen the tile started.
        Activity screen = next();
        run(Duration.ofSeconds(1));
        return screen;
    }

    /** Opens a module's tile and its file of that name; the viewer, once it has loaded. */
    private Activity openFile(String module, String file) throws Exception {
        Activity list = openTile(module);
        clickRow(list, R.id.filerecyclerview, file, R.id.mainfilell);
        Activity viewer = next();
        run(Duration.ofSeconds(2));
        return viewer;
    }

    /** Scrolls the list to the row showing the text and clicks its view of that id. */
    private static View row(Activity activity, int listId, String text) {
        RecyclerView rv = activity.findViewById(listId);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // A position with no bound holder is scrolled to, then the looper runs for 20 ms so
            // the layout binds it.
            if (rv.findViewHolderForAdapterPosition(i) == null) {
                rv.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            // Rows are tried in adapter order; the first whose view tree holds a TextView with
            // exactly this text is returned.
            if (holder != null && viewWithText(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        // No row in the whole adapter matched.
        throw new AssertionError("no row " + text);
    }

    /**
     * Clicks the row's own view when it carries the click id, otherwise the child with that id
     * inside the row.
     */
    private static void clickRow(Activity activity, int listId, String text, int clickId) {
        View row = row(activity, listId, text);
        (row.getId() == clickId ? row : row.findViewById(clickId)).performClick();
    }

    /** Opens a row's popup menu and picks its item. */
    private static void rowMenu(Activity activity, int listId, String text, int menuId, int itemId) {
        // The row's menu button builds a popup; the shadow keeps the latest one, so its listener
        // can be called with the item directly.
        row(activity, listId, text).findViewById(menuId).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** Fills the folder dialog (a null name is left as it is) and presses Done. */
    private static void folderDialog(String english, String gujarati) {
        // Works on the newest dialog's window, so it must be called right after the action that
        // opened the dialog.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.englishName)).setText(english);
        if (gujarati != null) {
            ((EditText) dialog.findViewById(R.id.gujaratiName)).setText(gujarati);
        }
        dialog.findViewById(R.id.doneBtn).performClick();
    }

    /**
     * Reads each row's txtTitle in adapter order, scrolling as row() does to bind positions off
     * screen; every row layout must have that id.
     */
    private static List<String> rowTexts(Activity activity, int listId) {
        RecyclerView rv = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (rv.findViewHolderForAdapterPosition(i) == null) {
                rv.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            texts.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtTitle)).getText().toString());
        }
        return texts;
    }

    /** Drags a row by its handle, with the finger, until it takes the place of another. */
    private static void drag(RecyclerView rv, int from, int to, int handleId) {
        // Lets pending layout finish so both holders are bound before they are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View row = rv.findViewHolderForAdapterPosition(from).itemView;
        View handle = row.findViewById(handleId);
        // The touch point is the middle of the handle in the recycler's coordinates: the row's
        // offset plus the handle's offset within the row.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        View target = rv.findViewHolderForAdapterPosition(to).itemView;
        // The finger travels to the target's top, then half a row and one pixel further in the
        // direction of travel; with rows 100 tall, dragging position 2 (top 200) to 0 (top 0)
        // gives -200 - 51 = -251.
        float distance = target.getTop() - row.getTop() + Math.signum(to - from) * (row.getHeight() / 2f + 1);
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves, 10 ms apart in event time and with 20 ms of looper time after each, so the
        // drag arrives as a steady motion.
        for (int step = 1; step <= 20; step++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y + distance * step / 20, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Lifts at the final point, 300 ms after the press.
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, y + distance, 0));
        // Half a second of looper time lets the drop finish settling before the caller reads the
        // rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Lets the app run for that long, giving the downloads and the backend's answers on other
     * threads real time to arrive.
     */
    private static void run(Duration time) throws InterruptedException {
        // Each round sleeps 50 ms of real time and advances the looper by 100 ms; the count is the
        // duration in tenths of a second plus ten, so two seconds gives 30 rounds, 1.5 s real and
        // 3 s of looper time.
        for (long i = 0; i < time.toMillis() / 100 + 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Lets the app run until the condition holds, for at most ten seconds of its time. */
    private static boolean until(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of the same 50 ms sleep and 100 ms of looper time: five real seconds,
        // ten on the app's clock.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more, so a condition that turned true in the final round still counts.
        return condition.getAsBoolean();
    }

    /** Launches the activity the app started last. */
    private static Activity next() throws Exception {
        // Consumes the most recently started intent; if none was started the test fails instead of
        // launching null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return AppStart.launch(intent);
    }

    private static void assertStarted(Class<?> type, String extra, String value) {
        // Consumes the latest started intent and checks its target class and one string extra,
        // without launching it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }

    /** The options menu as the activity builds it. */
    private static Menu menu(Activity activity) {
        // A PopupMenu supplies an empty Menu for the activity to inflate into; each call builds a
        // fresh one, so item visibility reflects the activity's state at that moment.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Taps an item: its own click listener, or else the activity's handler. */
    private static void select(Activity activity, Menu menu, int id) {
        MenuItem item = menu.findItem(id);
        // performIdentifierAction returns false when no listener of the item handled it; only then
        // is the activity's handler called.
        if (!menu.performIdentifierAction(id, 0)) {
            activity.onOptionsItemSelected(item);
        }
    }

    /** Taps share; the text handed to the chooser. */
    private static String share(Activity activity) {
        // Share starts a chooser; the text returned is that of the intent wrapped in its
        // EXTRA_INTENT.
        select(activity, menu(activity), R.id.share);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static View viewWithText(View view, String text) {
        // Searches depth first and matches only the whole text exactly; the first match in child
        // order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button, and the device's picker hands back a file of that name and content. */
    private static void pickOnDevice(Activity activity, int buttonId, String name, byte[] bytes) throws Exception {
        // The file is placed in the app's own Downloads folder so that a file URI can point at it.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        Files.write(file.toPath(), bytes);
        activity.findViewById(buttonId).performClick();
        // The button starts the picker for a result; the request is checked to be a content pick.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // Also drops the picker's intent from the application's list of started intents, so a
        // later next() does not launch it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Hands the file URI back as if the user had picked it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static File documents(String path) {
        // Paths start with a slash and are appended to the app's Documents folder, where the
        // viewers cache their files.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + path);
    }

    /** An uploaded file's bytes, once the upload, which runs on, has arrived. */
    private byte[] uploaded(String key) throws Exception {
        // Up to 25 tries of run(200 ms), each of 12 rounds; returns null if the object never
        // arrives.
        for (int i = 0; i < 25 && backend.s3().get(key) == null; i++) {
            run(Duration.ofMillis(200));
        }
        return backend.s3().get(key);
    }

    private JsonObject record(String table, String field, String value) {
        // Scans a table of the backend's JSON state in order and returns the first record whose
        // field equals the value as a string, or null; every record scanned must have the field.
        for (JsonElement e : backend.state().getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Adds a file as the admin's app does, through the backend; the push the backend makes of it
     * for the signed-in user.
     */
    private Map<String, String> addFile(String folder, String name, String image, String audio, String video) throws Exception {
        // The name and the video address are URL-encoded; the folder and paths go in as given, and
        // the folder doubles as the module id.
        String query = "englishFileName=" + URLEncoder.encode(name, StandardCharsets.UTF_8) + "&gujaratiFileName=&parentId=" + folder
                + "&moduleId=" + folder + "&forInsert=1&imgfilePath=" + image + "&audiofilePath=" + audio
                + "&video_url=" + URLEncoder.encode(video, StandardCharsets.UTF_8) + "&insertImg=1&insertAudio=1&insertVideo=1";
        // Calls the backend's insert endpoint directly, as the admin app does, and requires its
        // success response.
        try (InputStream in = new URL(backend.baseUrl() + "Mandir/InsertUpdateAdminFile_V1?" + query).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"response\":\"1\""));
        }
        Map<String, String> data = null;
        // Looks through the pushes the backend recorded for one with this file name addressed to
        // the signed-in user; when several match, the last one wins.
        for (JsonElement e : backend.state().getAsJsonArray("filePushes")) {
            JsonObject push = e.getAsJsonObject();
            if (push.get("fileName").getAsString().equals(name) && push.get("studid").getAsString().equals(common.getUserId())) {
                data = new HashMap<>();
                for (String field : push.keySet()) {
                    // Every field is turned into a string, the form that push data takes.
                    data.put(field, push.get(field).getAsString());
                }
            }
        }
        assertNotNull(data);
        return data;
    }

    /** Delivers the push to the app; the intent its notification opens. */
    private static Intent pushTap(Map<String, String> data) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Copies the notifications shown before delivery, so the new one can be found by
        // difference.
        List<Notification> shown = new ArrayList<>(shadowOf(manager).getAllNotifications());
        // Creates the messaging service and delivers the data to it as a push message.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("kumkum@fcm.example").setData(data).build());
        List<Notification> now = new ArrayList<>(shadowOf(manager).getAllNotifications());
        now.removeAll(shown);
        assertEquals("one new notification", 1, now.size());
        // Returns the intent saved in the notification's pending intent, without sending it.
        return shadowOf(now.get(0).contentIntent).getSavedIntent();
    }

    // --- the viewers' audio: a push-opened file, an advance, the popups ---

    @Test
    public void aViewerOpenedByAPushPlaysItsAudioToTheEndAndStays() throws Exception {
        // A viewer opened by a push plays its audio once and stays on the same file.
        PDFviewActivity pdf = (PDFviewActivity) AppStart.launch(pushTap(addFile("5", "Vachan", "files/shikshapatri-51-100.pdf", "files/aarti.wav", "")));
        assertTrue(until(() -> "00:00:02".equals(((TextView) pdf.findViewById(R.id.totalTime_iv)).getText().toString())));
        pdf.findViewById(R.id.float_play).performClick();
        // The end of the audio shows this toast instead of moving on to another file.
        assertTrue(until(() -> "audio finished".equals(ShadowToast.getTextOfLatestToast())));
        run(Duration.ofSeconds(1));
        assertTrue(AppStart.visibleTexts(pdf).contains("Vachan"));
        pdf.onBackPressed();

        ImageviewActivity image = (ImageviewActivity) AppStart.launch(pushTap(addFile("19", "Bhajan", "files/murti.png", "files/dhun.wav", "")));
        assertTrue(until(() -> "00:00:02".equals(((TextView) image.findViewById(R.id.totalTime_iv)).getText().toString())));
        image.findViewById(R.id.float_play).performClick();
        // The image viewer is only waited on until it stops playing; a second later its title must
        // still be Bhajan.
        assertTrue(until(() -> !image.mMediaPlayer.isPlaying()));
        run(Duration.ofSeconds(1));
        assertTrue(AppStart.visibleTexts(image).contains("Bhajan"));
    }

    @Test
    public void anAdvanceFromAFileWithoutAPictureShowsTheNextFilesPicture() throws Exception {
        // Prarthana is the folder's last file, so its advance wraps to Aarti, which has a picture.
        ImageviewActivity image = (ImageviewActivity) openFile("Kirtan", "Prarthana");
        assertTrue(until(() -> "00:00:02".equals(((TextView) image.findViewById(R.id.totalTime_iv)).getText().toString())));
        image.findViewById(R.id.float_play).performClick();
        assertTrue(until(() -> AppStart.visibleTexts(image).contains("Aarti")));
        assertEquals(View.VISIBLE, image.findViewById(R.id.img_pager_item).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.displayText).getVisibility());
    }

    @Test
    public void anAudioPopupClosedWithBackOpensAgainOnTheNextTap() throws Exception {
        // The menu's file screen is launched directly with the id extra "10", and the audio screen
        // with no extras.
        Activity files = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), FilesDisplayActivity.class).putExtra("id", "10"));
        run(Duration.ofSeconds(1));
        Activity audio = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), AudioActivity.class));
        // Each entry holds a screen, its list id and a row title, and the same steps run for both.
        for (Object[] list : new Object[][]{{files, R.id.rc_files, "Mangala Aarti"}, {audio, R.id.rc_audio, "15_636401034068728000"}}) {
            clickRow((Activity) list[0], (int) list[1], (String) list[2], R.id.mainfilell);
            Dialog popup = ShadowDialog.getLatestDialog();
            run(Duration.ofSeconds(1));
            // Back on the popup dismisses it.
            popup.onBackPressed();
            run(Duration.ofMillis(100));
            assertFalse(popup.isShowing());
            clickRow((Activity) list[0], (int) list[1], (String) list[2], R.id.mainfilell);
            // A second tap must build a new popup, not reuse the dismissed one.
            assertNotSame(popup, ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
