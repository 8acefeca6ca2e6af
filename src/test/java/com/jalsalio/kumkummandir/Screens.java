package com.jalsalio.kumkummandir;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalsalio.kumkummandir.Activity.DashboardActivity;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.utils.Constvalue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import start.AppStart;

/**
 * The app's own starts for the message and feedback tests: the session the sign-in leaves, the
 * dashboard and its tiles, the pushes; and reading the backend replacement's tables.
 */
final class Screens {

    private Screens() {
    }

    static Backend start() throws Exception {
        return AppStart.startBackend();
    }

    /** The session OTPActivity and LoginNew leave for a signed-in user. */
    static void signIn(Backend backend, String userId) {
        JsonObject user = find(backend, "users", "userId", userId);
        Common common = new Common(RuntimeEnvironment.getApplication());
        common.setSession(Constvalue.IS_LOGIN, "1");
        common.setSession(Constvalue.USER_ID, userId);
        common.setSession(Constvalue.COMMON_MOBILEKEY, user.get("mobile").getAsString());
        common.setSession(Constvalue.USER_FNAME, user.get("fName").getAsString());
        common.setSession(Constvalue.USER_MNAME, user.get("mName").getAsString());
        common.setSession(Constvalue.USER_LNAME, user.get("lName").getAsString());
        common.setSession(Constvalue.IS_ADMIN, "0");
    }

    static Activity dashboard(Backend backend, String userId) throws Exception {
        signIn(backend, userId);
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView tiles = dashboard.findViewById(R.id.menu_rc);
        until(() -> tiles.getAdapter().getItemCount() > 0);
        // a moment passes before the first tap (MenuAdapter ignores taps within a second of the last)
        AppStart.settle(Duration.ofSeconds(1));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the dashboard started on its own (its permission request) is not a tile's
        }
        return dashboard;
    }

    /** Taps the dashboard tile of a menu id, through MenuAdapter, and launches what it starts. */
    static Activity tile(Backend backend, Activity dashboard, String id) throws Exception {
        String name = find(backend, "menu", "id", id).get("name").getAsString();
        RecyclerView tiles = dashboard.findViewById(R.id.menu_rc);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            View tile = row(tiles, i);
            if (texts(tile).contains(name)) {
                tile.findViewById(R.id.v_layout).performClick();
                return AppStart.launch(next());
            }
        }
        throw new AssertionError("no tile " + id);
    }

    /** The first record of a backend table whose field has the value, or null. */
    static JsonObject find(Backend backend, String table, String field, String value) {
        return backend.find(table, field, value);
    }

    /** The last push the backend sent to the user, or null. */
    static JsonObject push(Backend backend, String userId) {
        JsonObject found = null;
        if (backend.state().has("pushes")) {
            for (JsonElement e : backend.state().getAsJsonArray("pushes")) {
                if (e.getAsJsonObject().get("studid").getAsString().equals(userId)) {
                    found = e.getAsJsonObject();
                }
            }
        }
        return found;
    }

    /** Delivers the user's last push to the app's messaging service and opens its notification. */
    static Activity openPush(Backend backend, String userId) throws Exception {
        Map<String, String> data = new HashMap<>();
        for (Map.Entry<String, JsonElement> field : push(backend, userId).entrySet()) {
            data.put(field.getKey(), field.getValue().getAsString());
        }
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        notifications.cancelAll();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("kumkummandir@fcm.googleapis.com").setData(data).build());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        return AppStart.launch(shadowOf(shown.contentIntent).getSavedIntent());
    }

    static View row(RecyclerView list, int position) throws Exception {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            AppStart.settle(Duration.ofMillis(100));
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts shown in a view and its children. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Lets the app run until the condition holds (answers may be slow on a busy machine). */
    static void until(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppStart.settle(Duration.ofMillis(200));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The next activity the app started, once it has run a moment. */
    static Intent next() throws Exception {
        AppStart.settle(Duration.ofMillis(300));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
