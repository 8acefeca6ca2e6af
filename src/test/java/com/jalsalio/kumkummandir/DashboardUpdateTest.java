/*
 * Drives the splash screen against a local backend whose app record offers version 25 in one of
 * four update modes, then checks which activity or store intent each user choice leads to. The
 * PlayStore shadow makes AppUpdateManagerFactory.create return a FakeAppUpdateManager kept in a
 * static field, which setUp replaces before each test. splashWithUpdateMode writes the mode into
 * the backend's app object, builds the splash and waits. press and the fake's own calls then act
 * as the user, and next pops the intents the application started, one per call.
 */
package com.jalsalio.kumkummandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.gson.JsonObject;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import backend.Backend;
import start.AppStart;

/**
 * GetMenu's isUpdated, from the splash: the store dialogs ("1", "2") and the in-app update ("3",
 * "4") of app-update 2.1.0, whose Play Store is absent here: the library's own
 * FakeAppUpdateManager stands in for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DashboardUpdateTest.PlayStore.class)
public class DashboardUpdateTest {

    /** AppUpdateManagerFactory.create hands out the library's fake manager instead of the Play Store's. */
    @Implements(AppUpdateManagerFactory.class)
    public static class PlayStore {
        /**
         * Shadow methods are static, so the fake has to sit in a static field; setUp replaces it
         * for each test, and the second test swaps it partway through.
         */
        static FakeAppUpdateManager manager;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            // Returns whatever the test last stored, so the splash works on the same fake the test
            // drives and inspects.
            return manager;
        }
    }

    /** The version the backend and the store offer; the app is 24. */
    private static final int NEW_VERSION = 25;

    private Backend backend;
    /**
     * The backend's app record: splashWithUpdateMode changes it in place before each splash is
     * built, and assertStoreOpened reads its appUrl back.
     */
    private JsonObject app;

    @Before
    public void setUp() throws Exception {
        backend = AppStart.startBackend();
        app = backend.state().getAsJsonObject("app");
        Common session = new Common(RuntimeEnvironment.getApplication());
        // Stores a signed-in session for user 1001 before any activity is built.
        session.setSession(Constvalue.IS_LOGIN, "1");
        session.setSession(Constvalue.USER_ID, "1001");
        session.setSession(Constvalue.COMMON_MOBILEKEY, "9876543210");
        // A new fake per test, so no dialog, download or install state from a previous test
        // carries over.
        PlayStore.manager = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void updateDialogsOpenTheStoreOrLetTheUserOnToTheDashboard() throws Exception {
        Activity splash = splashWithUpdateMode("1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Not Now finishes the splash and starts DashboardActivity, which is the first intent
        // next() pops.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(DashboardActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        splash = splashWithUpdateMode("1");
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertStoreOpened();
        assertTrue(splash.isFinishing());

        splash = splashWithUpdateMode("2");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // In mode "2" the negative button exists but is not shown, so the store is the only way
        // on.
        assertFalse("a compulsory update has no Not Now", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertStoreOpened();
        // Unlike mode "1", the splash stays open after sending the user to the store.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void inAppUpdateDownloadsInstallsAndGoesOnOrEndsAsTheModeSays() throws Exception {
        // The fake reports version 25 as available; without this the in-app flow finds no update.
        PlayStore.manager.setUpdateAvailable(NEW_VERSION);
        SplashActivity splash = splashWithUpdateMode("3");
        // A visible confirmation dialog shows the splash has started the update flow on the fake.
        assertTrue(PlayStore.manager.isConfirmationDialogVisible());
        PlayStore.manager.userAcceptsUpdate();
        PlayStore.manager.downloadStarts();
        PlayStore.manager.downloadCompletes();
        // Runs the callbacks posted by the fake's install-state changes, so the splash has shown
        // its ready message before the texts are read.
        AppStart.settle(Duration.ZERO);
        assertTrue(AppStart.visibleTexts(splash).contains("New app is ready!"));
        assertTrue("the app asks to install it", PlayStore.manager.isInstallSplashScreenVisible());
        // The fake delivers no activity result, so the test hands the splash one itself; RESULT_OK
        // in mode "3" leads on to the dashboard.
        splash.onActivityResult(123, Activity.RESULT_OK, null);
        assertEquals(DashboardActivity.class.getName(), next().getComponent().getClassName());

        // A fresh fake for mode "4", since this one has already been accepted, downloaded and
        // asked to install.
        PlayStore.manager = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        PlayStore.manager.setUpdateAvailable(NEW_VERSION);
        splash = splashWithUpdateMode("4");
        PlayStore.manager.userRejectsUpdate();
        splash.onActivityResult(123, Activity.RESULT_CANCELED, null);
        // A null next() means no activity at all was started, not even the dashboard.
        assertNull("a refused compulsory update ends the app", next());
        assertTrue(splash.isFinishing());

        // This run keeps the fake as the rejection left it; only the result differs, and RESULT_OK
        // in mode "4" opens the store.
        splash = splashWithUpdateMode("4");
        splash.onActivityResult(123, Activity.RESULT_OK, null);
        assertStoreOpened();
    }

    /** The backend has a newer version in the given mode; the app starts at its launcher. */
    private SplashActivity splashWithUpdateMode(String mode) throws Exception {
        // Both properties are overwritten on each call, so a later call in a test replaces the
        // earlier mode.
        app.addProperty("latestVersionCode", NEW_VERSION);
        app.addProperty("updateMode", mode);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits four seconds of app time before the caller reads the dialog or the fake's state.
        AppStart.settle(Duration.ofSeconds(4));
        return splash;
    }

    private static void press(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        // Settles after the click so that whatever the button's listener posted has run before the
        // caller checks next() or the splash.
        AppStart.settle(Duration.ZERO);
    }

    private void assertStoreOpened() {
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent must view exactly the backend's appUrl, read from the same app object,
        // so this check follows whatever URL the seed holds.
        assertEquals(app.get("appUrl").getAsString(), store.getDataString());
    }

    private static Intent next() {
        // Pops the oldest started intent not yet taken, so each call returns a different one, and
        // null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
