/*
 * Walks the feedback feature end to end against a local backend seeded with three feedback items.
 * Users send feedback from the dashboard drawer's history or from the login screen's help link,
 * user 1002 answers it as admin from the inbox tile, and pushes carry new feedback and replies
 * between them. Screens supplies the shared steps: starting the backend, signing in, opening a
 * dashboard, tile or push, and reading rows. history, send and list here reach the feedback
 * history, submit the form and pick an inbox tab's list. Every test starts from a fresh backend,
 * so a newly sent feedback is found as id 4.
 */
package com.jalsalio.kumkummandir;

import static com.jalsalio.kumkummandir.Screens.dashboard;
import static com.jalsalio.kumkummandir.Screens.find;
import static com.jalsalio.kumkummandir.Screens.next;
import static com.jalsalio.kumkummandir.Screens.openPush;
import static com.jalsalio.kumkummandir.Screens.row;
import static com.jalsalio.kumkummandir.Screens.signIn;
import static com.jalsalio.kumkummandir.Screens.texts;
import static com.jalsalio.kumkummandir.Screens.tile;
import static com.jalsalio.kumkummandir.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.jalsalio.kumkummandir.Activity.FeedbackActivity;
import com.jalsalio.kumkummandir.Activity.FeedbackAdminMenuActivity;
import com.jalsalio.kumkummandir.Activity.FeedbackDetailActivity;
import com.jalsalio.kumkummandir.Activity.FeedbackHistory;
import com.jalsalio.kumkummandir.Activity.LoginNew;
import com.jalsalio.kumkummandir.Fragment.DoneFeedbackFragment;
import com.jalsalio.kumkummandir.Fragment.PendingFeedbackFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend for each test, stopped in tearDown.
        backend = Screens.start();
        // the inbox keeps its lists and flags in statics, which outlive one test in this JVM
        FeedbackAdminMenuActivity.isUpdate = false;
        FeedbackAdminMenuActivity.isAdmin = "";
        FeedbackAdminMenuActivity.pendingArrayList.clear();
        FeedbackAdminMenuActivity.doneArrayList.clear();
        FeedbackAdminMenuActivity.allArrayList.clear();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void feedbackSentFromTheHistoryShowsThereOnceSent() throws Exception {
        // history waits until the list has rows, so 1001's seeded items are in before the click.
        Activity history = history("1001");
        RecyclerView list = history.findViewById(R.id.rc_fbkList);
        history.findViewById(R.id.btnAddFeedback).performClick();
        Intent form = next();
        // With fromLogin "0" the name and mobile block is hidden, and the stored sender below is
        // user 1001's own name and number.
        assertEquals("0", form.getStringExtra("fromLogin"));
        Activity feedback = AppStart.launch(form);
        assertEquals(View.GONE, feedback.findViewById(R.id.lytUser).getVisibility());

        // send returns once a toast shows, so the toast check reads this submit's answer.
        send(feedback, "Annakut seva", "I would like to help with the annakut this year.");
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // Id 4 follows the seed's three items.
        JsonObject sent = find(backend, "feedback", "feedbackId", "4");
        assertEquals("Ramesh K Patel", sent.get("userFullname").getAsString());
        assertEquals("9876543210", sent.get("mobileno").getAsString());

        // the history heard "RefershFeedback" and reloaded
        until(() -> list.getAdapter().getItemCount() == 3);
        // The new feedback is row 0, ahead of the two seeded ones.
        assertTrue(texts(row(list, 0)).contains("Subject : Annakut seva"));
    }

    @Test
    public void theLoginHelpLinkAsksTheSendersDetailsAndRefusesAnEmptySubjectOrMessage() throws Exception {
        Activity login = Robolectric.buildActivity(LoginNew.class).setup().get();
        AppStart.settle(java.time.Duration.ofSeconds(1));
        // Empties the started-activity queue, so the next() after the help click returns that
        // click's intent and not an earlier one.
        while (next() != null) {
            // what the login screen started on its own
        }
        login.findViewById(R.id.help).performClick();
        Intent form = next();
        assertEquals(FeedbackActivity.class.getName(), form.getComponent().getClassName());
        Activity feedback = AppStart.launch(form);
        // Opened from the login screen, the form shows the name and mobile block.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.lytUser).getVisibility());

        // With both fields empty, the subject is checked first and gets the error.
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter the subject!", ((EditText) feedback.findViewById(R.id.edtSubject)).getError().toString());
        ((EditText) feedback.findViewById(R.id.edtSubject)).setText("OTP not received");
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter the message!", ((EditText) feedback.findViewById(R.id.edtMessage)).getError().toString());
        AppStart.settle(java.time.Duration.ofMillis(500));
        // Neither refused submit reached the backend, which still holds the seed's three items.
        assertEquals(3, backend.state().getAsJsonArray("feedback").size());

        ((EditText) feedback.findViewById(R.id.edtName)).setText("Kiran Shah");
        ((EditText) feedback.findViewById(R.id.edtMobile)).setText("9812345678");
        // This time the stored sender is the typed name and number, not a session user's.
        send(feedback, "OTP not received", "The login OTP never arrives on my number.");
        JsonObject sent = find(backend, "feedback", "feedbackId", "4");
        assertEquals("Kiran Shah", sent.get("userFullname").getAsString());
        assertEquals("9812345678", sent.get("mobileno").getAsString());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void historyShowsTheUsersOwnFeedbackWithRepliesAndOpensTheDetail() throws Exception {
        Activity history = history("1001");
        RecyclerView list = history.findViewById(R.id.rc_fbkList);
        // The seed holds three items, and only two belong to 1001.
        assertEquals("1003's feedback is not in 1001's history", 2, list.getAdapter().getItemCount());
        View pending = row(list, 0);
        View done = row(list, 1);
        assertTrue(texts(pending).contains("Subject : Mahaprasad booking"));
        assertTrue(texts(done).contains("Comment : Evening darshan is from 6 to 8 PM."));
        // The status strip is red for pending and green for answered feedback.
        assertEquals(history.getColor(R.color.txt_red_bg), ((ColorDrawable) pending.findViewById(R.id.statuscolor).getBackground()).getColor());
        assertEquals(history.getColor(R.color.txt_green_bg), ((ColorDrawable) done.findViewById(R.id.statuscolor).getBackground()).getColor());

        done.findViewById(R.id.lyt_main).performClick();
        Activity detail = AppStart.launch(next());
        assertEquals(FeedbackDetailActivity.class, detail.getClass());
        assertTrue(AppStart.visibleTexts(detail).contains(": Darshan timings"));
        assertTrue(AppStart.visibleTexts(detail).contains("Comment : Evening darshan is from 6 to 8 PM."));
        // An answered item shows its reply and has no reply box.
        assertEquals(View.GONE, detail.findViewById(R.id.edtComment).getVisibility());
    }

    @Test
    public void adminRepliesToAPendingFeedbackWhichMovesToDoneAndReachesTheSender() throws Exception {
        // Tile "23" on 1002's dashboard opens the admin inbox.
        Activity inbox = tile(backend, dashboard(backend, "1002"), "23");
        // The counts are in the tab titles, so waiting for them also waits for the lists to load.
        until(() -> AppStart.visibleTexts(inbox).contains("Pending (2)"));
        assertTrue(AppStart.visibleTexts(inbox).contains("Done (1)"));
        // Row 0 of Pending is feedback 3, the one whose status the reply changes below.
        View first = row(list(inbox, PendingFeedbackFragment.class), 0);
        assertTrue(texts(first).contains("By : Ramesh K Patel"));

        first.findViewById(R.id.lyt_main).performClick();
        Activity detail = AppStart.launch(next());
        ((EditText) detail.findViewById(R.id.edtComment)).setText("Yes, book it at the office two days ahead.");
        detail.findViewById(R.id.sendComment).performClick();
        // The detail finishes only after the reply is accepted, so the backend check follows this
        // wait.
        until(detail::isFinishing);
        JsonObject answered = find(backend, "feedback", "feedbackId", "3");
        // Status "1" marks the item as answered, and the admin's name is stored with the reply.
        assertEquals("1", answered.get("status").getAsString());
        assertEquals("Mahesh J Shah", answered.get("adminFullname").getAsString());

        // back in the inbox, which reloads as it resumes
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(inbox);
        // The pause and resume are what make the inbox reload; without them the counts stay at 2
        // and 1.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(inbox);
        // One item moves from Pending to Done, so 2 and 1 become 1 and 2.
        until(() -> AppStart.visibleTexts(inbox).contains("Pending (1)"));
        assertTrue(AppStart.visibleTexts(inbox).contains("Done (2)"));

        Activity history = history("1001");
        // The sender's history now shows the admin's reply on its first row.
        assertTrue(texts(row(history.findViewById(R.id.rc_fbkList), 0)).contains("Comment : Yes, book it at the office two days ahead."));
    }

    @Test
    public void aDoneFeedbackTakesNoReplyAndAnEmptyReplyIsRefused() throws Exception {
        Activity inbox = tile(backend, dashboard(backend, "1002"), "23");
        until(() -> AppStart.visibleTexts(inbox).contains("Pending (2)"));
        row(list(inbox, DoneFeedbackFragment.class), 0).findViewById(R.id.lyt_main).performClick();
        Activity done = AppStart.launch(next());
        assertEquals(View.GONE, done.findViewById(R.id.edtComment).getVisibility());
        // An answered item opened from the inbox shows neither the reply box nor the send button.
        assertEquals(View.GONE, done.findViewById(R.id.sendComment).getVisibility());

        row(list(inbox, PendingFeedbackFragment.class), 0).findViewById(R.id.lyt_main).performClick();
        Activity pending = AppStart.launch(next());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.edtComment).getVisibility());
        pending.findViewById(R.id.sendComment).performClick();
        AppStart.settle(java.time.Duration.ofMillis(500));
        // The form refuses an empty reply itself, and the detail stays open.
        assertEquals("Please enter the comment!", ((EditText) pending.findViewById(R.id.edtComment)).getError().toString());
        assertFalse(pending.isFinishing());
        // Status stays "0", because nothing was stored.
        assertEquals("0", find(backend, "feedback", "feedbackId", "3").get("status").getAsString());

        // a reply of spaces passes the form, the server refuses it, and the admin is told so
        ((EditText) pending.findViewById(R.id.edtComment)).setText("   ");
        // Cleared so the wait below ends only on the toast from this click.
        ShadowToast.reset();
        pending.findViewById(R.id.sendComment).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        // After the refusal the progress bar is hidden again and the detail stays open for another
        // try.
        assertEquals(View.GONE, pending.findViewById(R.id.progressbar).getVisibility());
        assertFalse(pending.isFinishing());
    }

    @Test
    public void pushesTakeNewFeedbackToTheAdminAndTheReplyToItsSender() throws Exception {
        signIn(backend, "1001");
        // Launched directly as the drawer would open it, with fromLogin "0" after signing in as
        // 1001.
        Activity feedback = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("fromLogin", "0"));
        send(feedback, "Parking", "Is there parking near the mandir on Sundays?");

        // type 23: the admin's detail, with the reply box
        signIn(backend, "1002");
        Activity detail = openPush(backend, "1002");
        assertEquals(FeedbackDetailActivity.class, detail.getClass());
        assertTrue(AppStart.visibleTexts(detail).contains(": Parking"));
        // The admin's detail names the sender, user 1001.
        assertTrue(AppStart.visibleTexts(detail).contains("Feedback By : Ramesh K Patel"));
        ((EditText) detail.findViewById(R.id.edtComment)).setText("Yes, behind the sabha hall.");
        detail.findViewById(R.id.sendComment).performClick();
        // The detail finishes once the reply is accepted, and only then does the sender sign back
        // in.
        until(detail::isFinishing);

        // type 24: the sender's detail, with the reply and the feedback it answers
        signIn(backend, "1001");
        Activity reply = openPush(backend, "1001");
        assertEquals(FeedbackDetailActivity.class, reply.getClass());
        assertTrue(AppStart.visibleTexts(reply).contains("Comment : Yes, behind the sabha hall."));
        assertEquals(View.GONE, reply.findViewById(R.id.edtComment).getVisibility());
        // The reply push opens the feedback just sent, id 4.
        assertEquals("4", reply.getIntent().getStringExtra("feedbackId"));
    }

    /** FeedbackHistory, as the dashboard drawer's Feedback entry opens it, once its list is in. */
    private Activity history(String userId) throws Exception {
        Activity dashboard = dashboard(backend, userId);
        // The entry sits in the drawer's header view, and it must be visible for the click to
        // count as a user's.
        View entry = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.lytFeedback);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Activity history = AppStart.launch(next());
        assertEquals(FeedbackHistory.class, history.getClass());
        RecyclerView list = history.findViewById(R.id.rc_fbkList);
        // Waits for an adapter with at least one row, so for a user with no feedback this wait is
        // never met.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return history;
    }

    private void send(Activity feedback, String subject, String message) throws Exception {
        ((EditText) feedback.findViewById(R.id.edtSubject)).setText(subject);
        ((EditText) feedback.findViewById(R.id.edtMessage)).setText(message);
        // Cleared so the wait below cannot end on a toast left by an earlier step.
        ShadowToast.reset();
        feedback.findViewById(R.id.btnSubmit).performClick();
        // Ends on any toast, success or failure; callers check which one it was.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** The list of one of the inbox's tabs. */
    private RecyclerView list(Activity inbox, Class<? extends Fragment> tab) throws Exception {
        // Searches every fragment the inbox's support manager holds and matches by class, so the
        // tab's position does not matter.
        for (Fragment fragment : ((FragmentActivity) inbox).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                // Reads the list from the tab's own view, so the tab must already have created it.
                return fragment.getView().findViewById(R.id.adminFeedbackRecycleView);
            }
        }
        // Fails the test when no fragment of that class is attached.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }
}
