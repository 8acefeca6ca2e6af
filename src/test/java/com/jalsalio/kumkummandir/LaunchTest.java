/*
 * Robolectric tests of where the splash screen leads, each run against a backend that is started
 * before the test and stopped after it. With no stored session, the splash chain is expected to
 * end on the login screen. With a signed-in session for user 1001, the splash is expected to store
 * that user's menu tiles as JSON under MenuList. A splash that is left before its delay must start
 * no screen at all. Session values are written through Common before the splash is built, so the
 * splash finds them.
 */
package com.jalsalio.kumkummandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsalio.kumkummandir.Activity.LoginNew;
import com.jalsalio.kumkummandir.Activity.SplashActivity;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.MenuModel;
import com.jalsalio.kumkummandir.utils.Constvalue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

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
    public void newInstallGoesToLogin() throws Exception {
        // follow is given the fully set-up splash and returns the screen it leads to. With nothing
        // stored, that screen must be LoginNew.
        Activity screen = AppStart.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(LoginNew.class, screen.getClass());
    }

    @Test
    public void signedInSplashStoresTheUsersTilesUpToThirty() throws Exception {
        Common common = new Common(RuntimeEnvironment.getApplication());
        common.setSession(Constvalue.IS_LOGIN, "1");
        common.setSession(Constvalue.USER_ID, "1001");
        AppStart.settle(java.time.Duration.ZERO);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // One second of settling is allowed before MenuList is read, and the list is expected to
        // be stored by then.
        AppStart.settle(java.time.Duration.ofSeconds(1));

        // The TypeToken carries the generic element type to Gson, which needs it to build
        // MenuModel.Menu objects instead of plain maps.
        List<MenuModel.Menu> tiles = new Gson().fromJson(common.getSession(Constvalue.MenuList),
                new TypeToken<List<MenuModel.Menu>>() {}.getType());
        List<String> ids = new ArrayList<>();
        for (MenuModel.Menu tile : tiles) {
            ids.add(tile.getId());
            // Each id must parse as an integer no greater than 30. A non-numeric id throws
            // NumberFormatException and fails the test.
            assertTrue(Integer.parseInt(tile.getId()) <= 30);
        }
        assertTrue(ids.contains("2") && ids.contains("30"));
        assertTrue("a user gets no admin tile", !ids.contains("1") && !ids.contains("23"));
    }

    @Test
    public void aSplashLeftBeforeItsDelayOpensNothing() throws Exception {
        Common common = new Common(RuntimeEnvironment.getApplication());
        common.setSession(Constvalue.IS_LOGIN, "1");
        common.setSession(Constvalue.USER_ID, "1001");
        // Only create() runs, not setup(), so the splash is left before it resumes and before its
        // delay ends.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        splash.get().onBackPressed();
        splash.destroy();
        // Four seconds of settling run past the splash delay. getNextStartedActivity returns null
        // only if no activity was started in that time.
        AppStart.settle(java.time.Duration.ofSeconds(4));

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
