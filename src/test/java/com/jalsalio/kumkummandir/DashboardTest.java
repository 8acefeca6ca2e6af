/*
 * Checks the dashboard as reached from the app's splash. The tests cover the menu tiles and where
 * each opens, cached versus server menus, the language sheet, the drawer's profile and links,
 * logging out, the back-to-splash cycle, and push tokens and messages handled by
 * MyFirebaseMessagingService. signIn copies a backend user's profile into the session through
 * Common, and startSignedIn follows the splash to the dashboard. Tiles are read by creating and
 * binding MenuAdapter holders directly instead of from the laid-out list. Expected values are
 * derived from the backend's JSON state wherever the tests can, such as the menu, the policy URL
 * and the image colours.
 */
package com.jalsalio.kumkummandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalsalio.kumkummandir.Activity.AdminApointmentListActivity;
import com.jalsalio.kumkummandir.Activity.AdminUploadFileActivity;
import com.jalsalio.kumkummandir.Activity.ApointmentHistoryActivity;
import com.jalsalio.kumkummandir.Activity.CalendarActivity;
import com.jalsalio.kumkummandir.Activity.DailyDarshanActivity;
import com.jalsalio.kumkummandir.Activity.DashboardActivity;
import com.jalsalio.kumkummandir.Activity.Donation;
import com.jalsalio.kumkummandir.Activity.FeedbackAdminMenuActivity;
import com.jalsalio.kumkummandir.Activity.FeedbackDetailActivity;
import com.jalsalio.kumkummandir.Activity.FeedbackHistory;
import com.jalsalio.kumkummandir.Activity.FileDetailListActivity;
import com.jalsalio.kumkummandir.Activity.FileListActivity;
import com.jalsalio.kumkummandir.Activity.LoginNew;
import com.jalsalio.kumkummandir.Activity.MessageClassSectionActivity;
import com.jalsalio.kumkummandir.Activity.MessageListActivity;
import com.jalsalio.kumkummandir.Activity.PhotoGalleryActivity;
import com.jalsalio.kumkummandir.Activity.PhotoGalleryUploadAdminActivity;
import com.jalsalio.kumkummandir.Activity.SplashActivity;
import com.jalsalio.kumkummandir.Activity.UploadDailyDarshan_V1Activity;
import com.jalsalio.kumkummandir.Activity.WebViewActivity;
import com.jalsalio.kumkummandir.Adapter.MenuAdapter;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import start.AppStart;

/**
 * The dashboard, its drawer, its language sheet, back to the splash, and push messages, from the
 * app's own start against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardTest {

    private Backend backend;
    /**
     * The same Common store the app reads. Writes here act as if the app had signed in, and reads
     * check what the app saved.
     */
    private Common session;

    @Before
    public void setUp() throws Exception {
        backend = AppStart.startBackend();
        session = new Common(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void theMenuShowsTheUsersTilesAndEachTileOpensItsScreen() throws Exception {
        // Maps each menu id to its expected screen. screens.get is not null-checked, so every id
        // that menu(true) returns must be listed here.
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("1", UploadDailyDarshan_V1Activity.class);
        screens.put("2", DailyDarshanActivity.class);
        screens.put("3", FileListActivity.class);
        for (String id : "4 5 7 8 10 11 12 13 16 17 18 19 21".split(" ")) {
            screens.put(id, FileDetailListActivity.class);
        }
        screens.put("6", CalendarActivity.class);
        screens.put("14", MessageListActivity.class);
        screens.put("20", PhotoGalleryActivity.class);
        screens.put("23", FeedbackAdminMenuActivity.class);
        screens.put("24", MessageClassSectionActivity.class);
        screens.put("25", AdminUploadFileActivity.class);
        screens.put("26", PhotoGalleryUploadAdminActivity.class);
        screens.put("27", ApointmentHistoryActivity.class);
        screens.put("28", AdminApointmentListActivity.class);
        screens.put("30", Donation.class);

        // User 1002 is the admin, so the expected tiles come from menu(true), which includes
        // admin-only items.
        DashboardActivity dashboard = startSignedIn("1002");

        List<String> expected = new ArrayList<>();
        List<String> opened = new ArrayList<>();
        for (JsonObject item : menu(true)) {
            expected.add(str(item, "name") + " -> " + screens.get(str(item, "id")).getSimpleName());
        }
        RecyclerView tiles = dashboard.findViewById(R.id.menu_rc);
        // Each tile is bound fresh through tile() and its v_layout is clicked. The started
        // intent's short class name, with the Activity package part removed, is paired with the
        // tile's label for comparison.
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            MenuAdapter.MyViewHolder tile = tile(dashboard, i);
            tile.itemView.findViewById(R.id.v_layout).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened.add(tile.v_view.getText() + " -> " + next.getComponent().getShortClassName().replace(".Activity.", ""));
            // A second of looper time passes after each tap before the next tile is clicked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(expected, opened);
        assertEquals("binding the admin's tile 1 marks the admin", "1", session.getSession(Constvalue.IS_ADMIN));
    }

    @Test
    public void theCachedMenuIsShownUnlessTheCallerAsksForTheServersAndIdsOver30AreDropped() throws Exception {
        signIn("1001");
        // The cached menu holds ids 6, 22 and 35. Only 6 should become a tile: 22 stays out of the
        // tiles but turns on the drawer's feedback entry, and 35 is over 30 and dropped.
        session.setSession(Constvalue.MenuList, "[{\"id\":\"6\",\"name\":\"નિર્ણય\",\"engName\":\"Calendar\"},"
                + "{\"id\":\"22\",\"name\":\"પ્રતિભાવ\",\"engName\":\"Feedback\"},{\"id\":\"35\",\"name\":\"x\",\"engName\":\"Other\"}]");
        DashboardActivity cached = launchDashboard(new Intent());
        assertEquals(List.of("નિર્ણય"), tileLabels(cached));
        assertEquals(View.VISIBLE, drawer(cached, R.id.lytFeedback).getVisibility());

        // With isDirect set to 1, the dashboard is expected to ignore the cache and show the
        // server's menu for user 1001, equal to menu(false).
        DashboardActivity direct = launchDashboard(new Intent().putExtra("isDirect", "1"));
        List<String> fromServer = new ArrayList<>();
        for (JsonObject item : menu(false)) {
            fromServer.add(str(item, "name"));
        }
        assertEquals(fromServer, tileLabels(direct));
        assertFalse(tileLabels(direct).contains("ઓનલાઇન સભા"));
    }

    @Test
    public void anEmptyMenuSaysNoModuleAssign() throws Exception {
        signIn("1001");
        // asList() is a live view of the array, so clearing it empties the backend's menu.
        backend.state().getAsJsonArray("menu").asList().clear();
        DashboardActivity dashboard = launchDashboard(new Intent());
        // With no items the app shows this toast and no tiles, and the feedback entry stays hidden
        // because no id 22 is present.
        assertEquals("No Module Assign!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tileLabels(dashboard).size());
        assertEquals(View.GONE, drawer(dashboard, R.id.lytFeedback).getVisibility());
    }

    @Test
    public void theLanguageSheetRelabelsTheTilesAndTheChoiceIsKept() throws Exception {
        DashboardActivity dashboard = startSignedIn("1001");
        List<String> english = new ArrayList<>();
        for (JsonObject item : menu(false)) {
            english.add(str(item, "engName"));
        }
        // The language picker is a bottom sheet, and its state is read through
        // BottomSheetBehavior.
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(dashboard.findViewById(R.id.bottomsheet));

        shadowOf(dashboard).clickMenuItem(R.id.chnglanguage);
        AppStart.settle(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        // Choosing English hides the sheet and relabels the tiles with each item's engName.
        dashboard.findViewById(R.id.englishrlyt).performClick();
        AppStart.settle(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        assertEquals(english, tileLabels(dashboard));

        // A new dashboard shows English too, so the choice is kept in the session rather than in
        // the activity.
        DashboardActivity again = launchDashboard(new Intent());
        assertEquals(english, tileLabels(again));
        shadowOf(again).clickMenuItem(R.id.chnglanguage);
        again.findViewById(R.id.gujaratirlyt).performClick();
        // Switching back to Gujarati relabels the tile at the Dhyan item's position, and the
        // session then holds APPLANGUAGE 0.
        assertEquals("ધ્યાન", tileLabels(again).get(english.indexOf("Dhyan")));
        assertEquals("0", session.getSession(Constvalue.APPLANGUAGE));
    }

    @Test
    public void theDrawerShowsTheProfileAndOpensRateSharePolicyAndFeedback() throws Exception {
        DashboardActivity dashboard = startSignedIn("1001");
        // The drawer header shows the profile fields that signIn copied into the session. The
        // mobile number only has to end with the user's number, which allows a prefix.
        assertEquals("Ramesh K Patel", ((TextView) drawer(dashboard, R.id.name)).getText().toString());
        assertTrue(((TextView) drawer(dashboard, R.id.mobile)).getText().toString().endsWith("9876543210"));
        assertEquals("devotee@example.com", ((TextView) drawer(dashboard, R.id.mail)).getText().toString());
        assertEquals("Version 3.3", ((TextView) drawer(dashboard, R.id.version)).getText().toString());

        drawer(dashboard, R.id.rateLayout).performClick();
        // Drawer links start activities from the dashboard itself, so they are read from the
        // dashboard's shadow rather than from the application's.
        Intent rate = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://share-link.example/app", rate.getDataString());

        drawer(dashboard, R.id.shareLayout).performClick();
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share wraps an ACTION_SEND intent in a chooser, and the inner intent is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        drawer(dashboard, R.id.policyLayout).performClick();
        Intent policy = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        // Policy opens the in-app WebViewActivity with the URL from the backend's app settings.
        assertEquals(backend.state().getAsJsonObject("app").get("privacyPolicy").getAsString(), policy.getStringExtra("URL"));

        assertEquals("the user's menu holds id 22", View.VISIBLE, drawer(dashboard, R.id.lytFeedback).getVisibility());
        drawer(dashboard, R.id.lytFeedback).performClick();
        assertEquals(FeedbackHistory.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutAsksThenClearsTheSessionAndOpensLogin() throws Exception {
        DashboardActivity dashboard = startSignedIn("1001");
        // Logout asks first. Pressing the positive button clears the session, starts LoginNew and
        // finishes the dashboard.
        drawer(dashboard, R.id.lytlogout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A zero duration lets work that is already due on the looper run.
        AppStart.settle(Duration.ZERO);

        assertEquals(LoginNew.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        assertEquals("0", session.getSession(Constvalue.IS_LOGIN));
        assertEquals("", session.getSession(Constvalue.USER_ID));
        // A fresh start from the splash now leads to login because IS_LOGIN is 0.
        assertEquals(LoginNew.class, AppStart.follow(Robolectric.buildActivity(SplashActivity.class).setup().get()).getClass());
    }

    @Test
    public void backTwiceGoesToTheSplashWhichShowsTheNextBackgroundInTurnAndFinishes() throws Exception {
        DashboardActivity dashboard = startSignedIn("1001");
        // The splash backgrounds cached in the session. Three are expected, and each turn shows
        // the next one in order.
        String[] backgrounds = session.getSessionImgBack(Constvalue.BackSplash_url).toArray(new String[0]);
        assertEquals(3, backgrounds.length);

        // Four turns make the cycle wrap: turn 3 shows background 3 % 3 = 0 again.
        for (int turn = 0; turn < 4; turn++) {
            // The first back press only shows the toast; the second leaves for the splash with
            // backHome set to 1.
            dashboard.onBackPressed();
            assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
            assertFalse(dashboard.isFinishing());
            dashboard.onBackPressed();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("1", next.getStringExtra("backHome"));
            Activity splash = AppStart.launch(next);
            String shown = backgrounds[turn % 3];
            // The backend maps each image path, from app/ on, to its fill colour. The splash's
            // centre pixel, masked to RGB and formatted as #RRGGBB, must match that colour.
            String colour = backend.state().getAsJsonObject("images").get(shown.substring(shown.indexOf("app/"))).getAsString();
            assertEquals(colour, String.format("#%06X", shownPixel(splash) & 0xFFFFFF));
            // After three seconds the splash finishes itself and the cached menu is cleared, so
            // the next dashboard loads the menu again.
            AppStart.settle(Duration.ofSeconds(3));
            assertTrue(splash.isFinishing());
            assertEquals("", session.getSession(Constvalue.MenuList));
            dashboard = launchDashboard(new Intent());
        }

        // Index 5 lies outside the three images. After this splash, the stored index is expected
        // to be 0.
        session.setSession(Constvalue.flagBackSplash, "5");
        dashboard.onBackPressed();
        dashboard.onBackPressed();
        Activity splash = AppStart.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("an index past the list shows the last image", "0", session.getSession(Constvalue.flagBackSplash));
        AppStart.settle(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aRecycledTileShowsNoIconOfTheTileItHeldBefore() throws Exception {
        DashboardActivity dashboard = startSignedIn("1001");
        RecyclerView tiles = dashboard.findViewById(R.id.menu_rc);
        MenuAdapter adapter = (MenuAdapter) tiles.getAdapter();
        // One holder is reused for every position, as recycling would do, so an icon left over
        // from an earlier tile would show as a non-null background.
        MenuAdapter.MyViewHolder holder = adapter.createViewHolder(tiles, 0);
        List<JsonObject> items = menu(false);
        for (int i = 0; i < items.size(); i++) {
            adapter.bindViewHolder(holder, i);
            String id = str(items.get(i), "id");
            // Tiles 3 and 9 are expected to have no icon, and every other tile must have one.
            assertEquals("tile " + id, !id.equals("3") && !id.equals("9"), holder.v_img.getBackground() != null);
        }
    }

    @Test
    public void aNewPushTokenIsRegisteredForTheSignedInUser() throws Exception {
        signIn("1001");
        // create() runs the service's onCreate without binding it; its methods are then called
        // directly.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("push-token-1");
        // Lets the registration request reach the backend before its state is read.
        AppStart.settle(Duration.ofSeconds(1));

        // The token is expected in three places: a devices row for the user, the user's fcmId, and
        // FCM_ID in the session.
        JsonObject device = backend.state().getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals("1001", device.get("userId").getAsString());
        assertEquals("push-token-1", device.get("token").getAsString());
        assertEquals("push-token-1", backend.find("users", "userId", "1001").get("fcmId").getAsString());
        assertEquals("push-token-1", session.getSession(Constvalue.FCM_ID));
    }

    @Test
    public void aPushForTheUserPostsANotificationWhoseTapOpensItsScreen() throws Exception {
        signIn("1001");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A feedback reply push, module 24, carries the feedback id and subject that
        // FeedbackDetailActivity must be opened with.
        service.onMessageReceived(push("moduleid", "24", "studid", "1001", "header", "Feedback reply",
                "message", "We have noted it", "feedbackid", "77", "feedbacksub", "Parking", "feedbackmsg", "No space"));
        // A darshan push, module 2, whose extra joins a temple id and a date with @@@. The tap's
        // intent must carry them as tmpId and date.
        service.onMessageReceived(push("moduleid", "2", "studid", "1001", "header", "Daily Darshan",
                "message", "Today's darshan", "extra", "1@@@25/12/2026"));

        List<Notification> posted = notifications();
        assertEquals(2, posted.size());
        // The order of the posted notifications is not relied on; the reply is picked out by its
        // title.
        Notification reply = posted.get(0).extras.getString(Notification.EXTRA_TITLE).equals("Feedback reply") ? posted.get(0) : posted.get(1);
        assertEquals("We have noted it", reply.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // send() fires the PendingIntent, which Robolectric records as an activity started on the
        // application.
        reply.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("77", opened.getStringExtra("feedbackId"));
        assertEquals("Parking", opened.getStringExtra("subject"));

        Notification darshan = posted.get(0) == reply ? posted.get(1) : posted.get(0);
        darshan.contentIntent.send();
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DailyDarshanActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("tmpId"));
        assertEquals("25/12/2026", opened.getStringExtra("date"));
    }

    @Test
    public void aPushForAnotherUserShowsNothing() throws Exception {
        signIn("1001");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // studid 1002 is not the signed-in user, so nothing is posted; the same push with studid
        // 1001 posts one notification.
        service.onMessageReceived(push("moduleid", "101", "studid", "1002", "header", "Admins", "message", "Meeting"));
        assertEquals(0, notifications().size());
        service.onMessageReceived(push("moduleid", "101", "studid", "1001", "header", "Devotees", "message", "Aarti"));
        assertEquals(1, notifications().size());
    }

    @Test
    public void aRemoteSignOutClearsTheSessionSoTheNextStartShowsLogin() throws Exception {
        signIn("1001");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // moduleid 1001 is handled as a remote sign-out: no notification is posted and the
        // session's user id is cleared.
        service.onMessageReceived(push("moduleid", "1001", "studid", "1001", "message", "Signed out"));
        assertEquals(0, notifications().size());
        assertEquals("", session.getSession(Constvalue.USER_ID));
        assertEquals(LoginNew.class, AppStart.follow(Robolectric.buildActivity(SplashActivity.class).setup().get()).getClass());
    }

    @Test
    public void canCommentIsOnlyForAMenuThatBeginsWithFeedbackManagement() throws Exception {
        // Moves item 23 to the front of the backend's menu through the live list, breaking out of
        // the loop right after the change so iteration stops there.
        JsonArray menu = backend.state().getAsJsonArray("menu");
        for (JsonElement item : menu) {
            if ("23".equals(item.getAsJsonObject().get("id").getAsString())) {
                menu.remove(item);
                menu.asList().add(0, item);
                break;
            }
        }
        startSignedIn("1002");
        // canComment is 1 for the admin, whose menu now begins with item 23, and 0 for user 1001.
        assertEquals("1", session.getSession(Constvalue.canComment));
        startSignedIn("1001");
        assertEquals("0", session.getSession(Constvalue.canComment));
    }

    // --- how the app is reached and read

    /** The session OTPActivity (and LoginNew's mobile key) leave for a signed-in user. */
    private void signIn(String userId) {
        // str gives "" for absent fields, so a user missing from the backend would sign in with
        // empty values. IS_ADMIN starts at 0, so the tests can see the dashboard set it.
        JsonObject user = backend.find("users", "userId", userId);
        session.setSession(Constvalue.IS_LOGIN, "1");
        session.setSession(Constvalue.USER_ID, userId);
        session.setSession(Constvalue.COMMON_MOBILEKEY, str(user, "mobile"));
        session.setSession(Constvalue.USER_MOBILE, str(user, "mobile"));
        session.setSession(Constvalue.USER_EMAIlID, str(user, "email"));
        session.setSession(Constvalue.USER_FNAME, str(user, "fName"));
        session.setSession(Constvalue.USER_MNAME, str(user, "mName"));
        session.setSession(Constvalue.USER_LNAME, str(user, "lName"));
        session.setSession(Constvalue.USER_COUNTRY, str(user, "country"));
        session.setSession(Constvalue.IS_ADMIN, "0");
    }

    /** Signs in and starts the app at its launcher, following it to the dashboard. */
    private DashboardActivity startSignedIn(String userId) throws Exception {
        signIn(userId);
        // AppStart.follow starts from SplashActivity and follows the activities it launches. The
        // result is cast, so the chain must end on the dashboard.
        return (DashboardActivity) AppStart.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    private DashboardActivity launchDashboard(Intent extras) throws Exception {
        // The given intent's extras are copied onto an explicit dashboard intent, and a second of
        // settling lets the menu load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class).putExtras(extras);
        DashboardActivity dashboard = (DashboardActivity) AppStart.launch(intent);
        AppStart.settle(Duration.ofSeconds(1));
        return dashboard;
    }

    /** The menu items the backend holds for a user or an admin that become tiles (ids up to 30 but 22). */
    private List<JsonObject> menu(boolean admin) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : backend.state().getAsJsonArray("menu")) {
            JsonObject item = e.getAsJsonObject();
            int id = Integer.parseInt(str(item, "id"));
            // Drops ids over 30 and id 22, and keeps items marked adminOnly 1 only when admin is
            // true; id 35, for example, never passes.
            if (id <= 30 && id != 22 && (admin || !"1".equals(str(item, "adminOnly")))) {
                items.add(item);
            }
        }
        return items;
    }

    /** The tile at a position, as the dashboard's MenuAdapter makes and binds it. */
    private static MenuAdapter.MyViewHolder tile(DashboardActivity dashboard, int position) {
        RecyclerView tiles = dashboard.findViewById(R.id.menu_rc);
        RecyclerView.Adapter<MenuAdapter.MyViewHolder> adapter = (MenuAdapter) tiles.getAdapter();
        // A holder is created and bound apart from the list for any position, so labels can be
        // read even for tiles the RecyclerView has not laid out.
        MenuAdapter.MyViewHolder holder = adapter.createViewHolder(tiles, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static List<String> tileLabels(DashboardActivity dashboard) {
        List<String> labels = new ArrayList<>();
        int count = ((RecyclerView) dashboard.findViewById(R.id.menu_rc)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            labels.add(tile(dashboard, i).v_view.getText().toString());
        }
        return labels;
    }

    private static View drawer(DashboardActivity dashboard, int id) {
        com.google.android.material.navigation.NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // Looks the id up within the NavigationView's first header view.
        return nav.getHeaderView(0).findViewById(id);
    }

    /** The colour in the middle of the splash image once Glide has replaced the placeholder. */
    private static int shownPixel(Activity splash) throws Exception {
        // Saves a screenshot named SplashBackHome before the pixels are read.
        AppStart.screenshot(splash, "SplashBackHome");
        ImageView image = splash.findViewById(R.id.splashImg);
        // The first centre colour counts as the placeholder. The loop waits up to 150 rounds of 20
        // ms, about 3 s of real time, idling the looper each round until the loaded image replaces
        // it.
        int placeholder = centre(image);
        for (int i = 0; i < 150 && centre(image) == placeholder; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return centre(image);
    }

    private static int centre(ImageView image) {
        // Expects a BitmapDrawable and reads the middle pixel as an ARGB int.
        android.graphics.Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    private static RemoteMessage push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments alternate key and value; an odd count would throw at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Builds a data-only message. The builder requires a destination, which is the only place
        // the address is used.
        return new RemoteMessage.Builder("kumkummandir@fcm.googleapis.com").setData(data).build();
    }

    private static List<Notification> notifications() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // All notifications posted so far in this test's application.
        return shadowOf(manager).getAllNotifications();
    }

    private static String str(JsonObject o, String field) {
        // A null object or a missing field gives an empty string instead of null or an exception.
        return o != null && o.has(field) ? o.get(field).getAsString() : "";
    }
}
