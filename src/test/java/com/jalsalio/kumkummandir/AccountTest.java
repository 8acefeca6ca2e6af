/*
 * Drives the app's sign-in and profile screens through Robolectric against a backend that AppStart
 * starts before each test and stops after it. Each test then checks what the screens show and the
 * backend's JSON state: the outbox, users, temples and uploaded objects. A test begins at
 * SplashActivity or a launched activity, taps views, lets pending work run through AppStart.settle
 * and reads the next started intent through nextStarted. Codes are never written into the tests
 * but pulled from the last outbox message, so they follow whatever the backend generates. Session
 * values are read through a Common built on the test application.
 */
package com.jalsalio.kumkummandir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalsalio.kumkummandir.Activity.DashboardActivity;
import com.jalsalio.kumkummandir.Activity.LoginNew;
import com.jalsalio.kumkummandir.Activity.NoInternetActivity;
import com.jalsalio.kumkummandir.Activity.RegistrationActivity;
import com.jalsalio.kumkummandir.Activity.SplashActivity;
import com.jalsalio.kumkummandir.Activity.WebViewActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import start.AppStart;
import start.DevicePhotos;

/** Sign-in and profile: OTP login, resend, forgotten PIN, SMS auto-fill, registration, profile update, no internet. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Reassigned in setUp and stopped in tearDown, so each test reads only its own outbox, users
     * and uploads.
     */
    private Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the test application. The tests read sign-in results through its getSession, and
     * one test seeds a signed-in user with setSession.
     */
    private final Common session = new Common(app);

    @Before
    public void setUp() throws Exception {
        backend = AppStart.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void requestingAnOtpSendsACodeBySmsAndOpensTheOtpScreen() throws Exception {
        LoginNew login = loginScreen();
        ((EditText) login.findViewById(R.id.editMobilenumber)).setText("9876543210");
        login.findViewById(R.id.btnContinue).performClick();
        // Checked before settle, while the OTP request is still pending, and again after it, to
        // cover both the disabled and the restored state of the button.
        assertFalse("Continue takes no second tap while the request is out", login.findViewById(R.id.btnContinue).isClickable());
        AppStart.settle(Duration.ofSeconds(1));
        Intent otp = nextStarted();
        assertTrue(login.findViewById(R.id.btnContinue).isClickable());

        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("9876543210", otp.getStringExtra("Number"));
        assertEquals("1", otp.getStringExtra("Country"));
        // For an ordinary number the code travels only by SMS, so the extra is absent; the store
        // review test below shows the case where it is present.
        assertNull("only the store-review account's code travels with the intent", otp.getStringExtra("otp"));
        // Exactly one message went to the number, and code() must find six digits in it.
        assertEquals(1, outbox("9876543210").size());
        assertNotNull(code("9876543210"));
    }

    @Test
    public void refusedNumbersStayOnTheLoginScreen() throws Exception {
        LoginNew login = loginScreen();

        // Spaces only are refused by the screen itself with its own toast; the unregistered number
        // is refused with the server's message, and its outbox stays empty.
        assertNull(requestOtp(login, "   "));
        assertEquals("Please Enter Mobile Number.", ShadowToast.getTextOfLatestToast());

        assertNull(requestOtp(login, "9000000001"));
        assertEquals("This number is not registered. Please register first.", ShadowToast.getTextOfLatestToast());
        assertTrue(outbox("9000000001").isEmpty());
    }

    @Test
    public void verifyingTheCodeFillsTheSessionAndOpensTheDashboard() throws Exception {
        // requestOtp returns the OTP intent, which launch turns into a running OTPActivity.
        OTPActivity otp = (OTPActivity) AppStart.launch(requestOtp(loginScreen(), "9876543210"));
        assertEquals("9876543210", ((TextView) otp.findViewById(R.id.number)).getText().toString());

        type(otp, code("9876543210"));

        // The activity the app reaches from the OTP screen once the code is accepted; the session
        // checks below confirm what sign-in stored.
        Activity next = AppStart.follow(otp);
        assertEquals(DashboardActivity.class, next.getClass());
        assertEquals("1", session.getSession(Constvalue.IS_LOGIN));
        assertEquals("1001", session.getSession(Constvalue.USER_ID));
        assertEquals("Ramesh", session.getSession(Constvalue.USER_FNAME));
        assertEquals("devotee@example.com", session.getSession(Constvalue.USER_EMAIlID));
        assertEquals("1", session.getSession(Constvalue.USER_COUNTRY));
        assertEquals("Temple Road", session.getSession(Constvalue.USER_STREET));
    }

    @Test
    public void aWrongOtpShowsTheServersMessageAndStays() throws Exception {
        OTPActivity otp = (OTPActivity) AppStart.launch(requestOtp(loginScreen(), "9876543210"));
        String code = code("9876543210");

        // Changes only the first digit, 1 to 2 or any other digit to 1, so the typed code differs
        // from the real one in one place: for 482913 the test types 182913.
        type(otp, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));

        assertEquals("Invalid OTP. Please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(otp.isFinishing());
        // IS_LOGIN may be unset here, so the check is that it is not "1" rather than that it
        // equals some value.
        assertFalse("1".equals(session.getSession(Constvalue.IS_LOGIN)));
    }

    @Test
    public void theStoreReviewAccountSignsInWithTheCodeTheServerHandsBack() throws Exception {
        // For this number the server hands back the code, and the login screen passes it on as the
        // "otp" extra; no boxes are typed, yet the launched OTP screen still reaches the
        // dashboard.
        Intent intent = requestOtp(loginScreen(), "9999999999");
        assertEquals("123456", intent.getStringExtra("otp"));

        Activity next = AppStart.follow(AppStart.launch(intent));

        assertEquals(DashboardActivity.class, next.getClass());
        assertEquals("1004", session.getSession(Constvalue.USER_ID));
    }

    @Test
    public void resendAfterTheCountdownSendsANewCodeThatSignsIn() throws Exception {
        OTPActivity otp = (OTPActivity) AppStart.launch(requestOtp(loginScreen(), "9876543210"));
        View resend = otp.findViewById(R.id.btnResend);
        // The resend button stays hidden during the countdown, so 61 seconds of main looper time
        // are skipped to get past it.
        assertFalse(resend.isShown());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isShown());
        resend.performClick();
        AppStart.settle(Duration.ofSeconds(1));

        assertEquals("OTP Number Resend Successfully!", ShadowToast.getTextOfLatestToast());
        // Two messages now; code() reads the last one, so the new code is the one typed and the
        // one that signs in.
        assertEquals(2, outbox("9876543210").size());
        type(otp, code("9876543210"));
        // After a correct code the OTP screen starts SplashActivity; in the other tests, follow
        // goes on from there to the dashboard.
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1001", session.getSession(Constvalue.USER_ID));
    }

    @Test
    public void aForgottenPinIsMailedToTheEmailUserWhoSignsInWithIt() throws Exception {
        Intent intent = requestOtp(loginScreen(), "nri.devotee@example.com");
        // An email address instead of a number gives Country "2", where the numbers above give
        // "1".
        assertEquals("2", intent.getStringExtra("Country"));
        OTPActivity otp = (OTPActivity) AppStart.launch(intent);
        assertEquals("nri.devotee@example.com", ((TextView) otp.findViewById(R.id.number)).getText().toString());

        // The forgotten PIN panel opens on the OTP screen itself. An unregistered address gets a
        // toast and the panel stays, while the registered address closes it.
        otp.findViewById(R.id.forgottxtview).performClick();
        assertTrue(otp.findViewById(R.id.Forotlayout).isShown());
        EditText email = otp.findViewById(R.id.Fgt_email_editext);
        email.setText("nobody@example.com");
        otp.findViewById(R.id.BtnSubmit).performClick();
        AppStart.settle(Duration.ofSeconds(1));
        assertEquals("This email is not registered.", ShadowToast.getTextOfLatestToast());

        email.setText("nri.devotee@example.com");
        otp.findViewById(R.id.BtnSubmit).performClick();
        AppStart.settle(Duration.ofSeconds(1));
        assertEquals("Your PIN has been sent to nri.devotee@example.com.", ShadowToast.getTextOfLatestToast());
        assertFalse(otp.findViewById(R.id.Forotlayout).isShown());
        // Two mails: one from the login request and one carrying the PIN; code() reads the second
        // and signs in with it.
        assertEquals(2, outbox("nri.devotee@example.com").size());

        type(otp, code("nri.devotee@example.com"));
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1003", session.getSession(Constvalue.USER_ID));
    }

    @Test
    public void theRetrievedSmsFillsTheBoxesAndSignsIn() throws Exception {
        OTPActivity otp = (OTPActivity) AppStart.launch(requestOtp(loginScreen(), "9876543210"));
        String code = code("9876543210");

        // Builds the broadcast the SMS Retriever API delivers, with a success status and the exact
        // text of the sent SMS, so the app's receiver must find the code in it itself.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, outbox("9876543210").get(0).get("text").getAsString());
        app.sendBroadcast(sms);
        AppStart.settle(Duration.ofSeconds(1));

        // substring(5) is the sixth digit, so for 482913 the last box must hold "3".
        assertEquals(code.substring(5), ((EditText) otp.findViewById(R.id.otp6)).getText().toString());
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1001", session.getSession(Constvalue.USER_ID));
    }

    @Test
    public void socialIconsOpenTheirLinksAndPrivacyOpensThePolicy() throws Exception {
        LoginNew login = loginScreen();

        // The first icon has a link and opens it with ACTION_VIEW; the second has none, so it
        // starts nothing and only shows a toast.
        login.findViewById(R.id.first).performClick();
        Intent facebook = nextStarted();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https://facebook.example/kumkummandir", facebook.getDataString());

        login.findViewById(R.id.second).performClick();
        assertNull(nextStarted());
        assertEquals("Sorry Link Not Available", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.llPrivacy).performClick();
        Intent policy = nextStarted();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://kumkummandir.example/privacy-policy.html", policy.getStringExtra("URL"));
    }

    @Test
    public void aNewUserRegistersWithAPhotoAndThenSignsIn() throws Exception {
        // Makes one photo available on the device for the picker result below.
        DevicePhotos.give(1);
        LoginNew login = loginScreen();
        login.findViewById(R.id.registertext).performClick();
        RegistrationActivity form = (RegistrationActivity) AppStart.launch(nextStarted());
        AppStart.settle(Duration.ofSeconds(1));

        text(form, R.id.input_fname, "Kiran");
        text(form, R.id.input_mname, "R");
        text(form, R.id.input_lname, "Joshi");
        text(form, R.id.input_mobile, "9812345678");
        text(form, R.id.input_email, "kiran@example.com");
        form.findViewById(R.id.rd_female).performClick();
        form.findViewById(R.id.date_dob).performClick();
        // updateDate months are zero based, so 4 is May, and the stored date below reads
        // 15/5/1992.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1992, 4, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        text(form, R.id.input_street, "Station Road");
        AutoCompleteTextView city = form.findViewById(R.id.input_city);
        // Suggestions are "name , state" texts; the backend later holds city and state apart, so
        // the form splits the chosen text.
        assertEquals("Vadodara , Gujarat", city.getAdapter().getItem(1));
        city.setText(city.getAdapter().getItem(1).toString());
        Spinner temple = form.findViewById(R.id.spnTemple);
        // Spinner position 2 shows backend temple 1; the user's templeName below must be that
        // temple's rowId, not its name.
        assertEquals(temple(1).get("templeName").getAsString(), temple.getItemAtPosition(2));
        temple.setSelection(2);
        form.findViewById(R.id.user_img).performClick();
        // Item 0 of the photo source dialog starts an ACTION_PICK request, and receiveResult
        // answers it with a media Uri as a gallery would.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        AppStart.settle(Duration.ofSeconds(1));

        form.findViewById(R.id.save).performClick();
        // Three seconds, longer than elsewhere, leave room for both the photo upload and the
        // registration request.
        AppStart.settle(Duration.ofSeconds(3));

        Intent otpIntent = nextStarted();
        assertEquals(OTPActivity.class.getName(), otpIntent.getComponent().getClassName());
        assertEquals("IsfromRegistration", otpIntent.getStringExtra("IsfromRegistration"));
        JsonObject user = user("9812345678");
        assertEquals("Kiran", user.get("fName").getAsString());
        // gender "1" follows from the female button tapped above; country "1" comes from the
        // form's default country, which was never changed.
        assertEquals("1", user.get("gender").getAsString());
        assertEquals("15/5/1992", user.get("dateOfBirth").getAsString());
        assertEquals("1", user.get("country").getAsString());
        assertEquals("Vadodara", user.get("city").getAsString());
        assertEquals("Gujarat", user.get("state").getAsString());
        assertEquals(temple(1).get("rowId").getAsString(), user.get("templeName").getAsString());
        String photo = user.get("photo").getAsString();
        // The photo key is the first name, an underscore, digits and ".jpg", so only that pattern
        // is checked.
        assertTrue(photo, photo.matches("Kiran_\\d+\\.jpg"));
        assertNotNull("the photo is in the S3 replacement", uploaded(photo));

        OTPActivity otp = (OTPActivity) AppStart.launch(otpIntent);
        AppStart.settle(Duration.ofSeconds(1));
        // Opened from registration, the OTP screen sends the code by itself, so the toast appears
        // without any tap.
        assertEquals("OTP sent successfully", ShadowToast.getTextOfLatestToast());
        type(otp, code("9812345678"));
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(user.get("userId").getAsString(), session.getSession(Constvalue.USER_ID));
        // The stored profile picture is the address the backend's S3 gives for the uploaded key.
        assertEquals(backend.s3().url(photo), session.getSession(Constvalue.USER_PROFILE));
    }

    @Test
    public void aRegistrationWithAMissingFieldShowsTheScreensMessageAndSendsNothing() throws Exception {
        // Launched directly with no extras, as a new registration.
        Intent intent = new Intent(app, RegistrationActivity.class);
        RegistrationActivity form = (RegistrationActivity) AppStart.launch(intent);
        AppStart.settle(Duration.ofSeconds(1));
        // User count before any tap; the last assertion checks that it has not changed.
        int users = backend.state().getAsJsonArray("users").size();

        // Each tap reports only the first missing or invalid field, so fields are filled one at a
        // time to walk through the checks in order.
        form.findViewById(R.id.save).performClick();
        assertEquals("Please Enter name.", ShadowToast.getTextOfLatestToast());

        text(form, R.id.input_fname, "Kiran");
        form.findViewById(R.id.save).performClick();
        assertEquals("Please Enter Mobile no.", ShadowToast.getTextOfLatestToast());

        text(form, R.id.input_mobile, "98123");
        form.findViewById(R.id.save).performClick();
        assertEquals("Please Enter valid Mobile no.", ShadowToast.getTextOfLatestToast());

        ((Spinner) form.findViewById(R.id.CountrySpinner)).setSelection(1);
        // After the country spinner moves to entry 1, the email check is the one that fails; half
        // a second lets the screen react to the selection first.
        AppStart.settle(Duration.ofMillis(500));
        form.findViewById(R.id.save).performClick();
        assertEquals("Enter Valid Email Id", ShadowToast.getTextOfLatestToast());

        AppStart.settle(Duration.ofSeconds(1));
        // Neither an OTP screen nor a new user results from any of the refused taps.
        assertNull(nextStarted());
        assertEquals(users, backend.state().getAsJsonArray("users").size());
    }

    @Test
    public void theProfileIsUpdatedFromTheDrawerAndShownAgain() throws Exception {
        DashboardActivity dashboard = signIn("9876543210");
        // edit_profile in the drawer header opens the form in update mode, already filled from the
        // signed-in user.
        header(dashboard).findViewById(R.id.edit_profile).performClick();
        RegistrationActivity form = (RegistrationActivity) AppStart.launch(nextStarted());
        AppStart.settle(Duration.ofSeconds(1));

        assertEquals("Update", ((TextView) form.findViewById(R.id.save)).getText().toString());
        assertEquals("Ramesh", ((TextView) form.findViewById(R.id.input_fname)).getText().toString());
        assertEquals("Country : India", ((TextView) form.findViewById(R.id.countrytxtview)).getText().toString());
        // Temple 0 shows as selected, matching the user's stored temple.
        assertEquals(temple(0).get("templeName").getAsString(), ((Spinner) form.findViewById(R.id.spnTemple)).getSelectedItem());

        text(form, R.id.input_mname, "Kumar");
        text(form, R.id.input_street, "Ring Road");
        // The city is typed in the suggestion format, and the backend is expected to store only
        // the part before " , ".
        text(form, R.id.input_city, "Surat , Gujarat");
        form.findViewById(R.id.save).performClick();
        AppStart.settle(Duration.ofSeconds(1));

        // After the update the form starts DashboardActivity again instead of only finishing.
        Intent back = nextStarted();
        assertEquals(DashboardActivity.class.getName(), back.getComponent().getClassName());
        JsonObject user = user("9876543210");
        assertEquals("Kumar", user.get("mName").getAsString());
        assertEquals("Surat", user.get("city").getAsString());
        // templeName and country stay "1" because those controls were not touched.
        assertEquals("1", user.get("templeName").getAsString());
        assertEquals("1", user.get("country").getAsString());
        assertEquals("Kumar", session.getSession(Constvalue.USER_MNAME));
        assertEquals("1", session.getSession(Constvalue.USER_TEMPLE));
        DashboardActivity again = (DashboardActivity) AppStart.launch(back);
        AppStart.settle(Duration.ofSeconds(1));
        // The rebuilt header joins first, middle and last names with spaces and shows the new
        // middle name.
        assertEquals("Ramesh Kumar Patel", ((TextView) header(again).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aNewProfilePictureIsNotSentWhileTheStorageDetailsAreMissing() throws Exception {
        DevicePhotos.give(1);
        // Removing uploadLocation from the backend's app data leaves the storage details without
        // it.
        backend.state().getAsJsonObject("app").remove("uploadLocation");
        DashboardActivity dashboard = signIn("9876543210");
        header(dashboard).findViewById(R.id.edit_profile).performClick();
        RegistrationActivity form = (RegistrationActivity) AppStart.launch(nextStarted());
        AppStart.settle(Duration.ofSeconds(1));
        form.findViewById(R.id.user_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The pick request was also recorded on the application; reading it here leaves only what
        // the save tap starts for the null check below.
        assertEquals(Intent.ACTION_PICK, nextStarted().getAction());

        // Clears earlier toasts, so the message checked next can only come from the save tap.
        ShadowToast.reset();
        form.findViewById(R.id.save).performClick();
        // Checked before any settle: the save stops on the tap itself because the storage details
        // lack uploadLocation.
        assertEquals("No Data Found!", ShadowToast.getTextOfLatestToast());
        AppStart.settle(Duration.ofSeconds(1));
        assertNull("the form stays open", nextStarted());
    }

    @Test
    public void withoutInternetTheNoInternetScreenSendsTheUserBackAsItsCallerAsked() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored later in the test.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        LoginNew login = loginScreen();
        // The network is cut only after the login screen is up, so only the register tap sees it
        // missing.
        shadowOf(cm).setActiveNetworkInfo(null);

        login.findViewById(R.id.registertext).performClick();
        Intent intent = nextStarted();
        assertEquals(NoInternetActivity.class.getName(), intent.getComponent().getClassName());
        // The login screen sends flg "0"; the splash screen below sends "1".
        assertEquals("0", intent.getStringExtra("flg"));
        NoInternetActivity noInternet = (NoInternetActivity) AppStart.launch(intent);
        noInternet.findViewById(R.id.btnretry).performClick();
        assertEquals("Please Check Internet Connection!", ShadowToast.getTextOfLatestToast());
        // Retry without a network keeps the screen open; once the network is back the same tap
        // finishes it and returns to the caller.
        assertFalse(noInternet.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(wifi);
        noInternet.findViewById(R.id.btnretry).performClick();
        assertTrue("flg 0 goes back to the caller", noInternet.isFinishing());
        // The successful retry also leaves this static flag at "1".
        assertEquals("1", Constvalue.AppCarsh);

        // Seeds a signed-in user so the splash screen takes its signed-in path while the network
        // is missing.
        session.setSession(Constvalue.IS_LOGIN, "1");
        session.setSession(Constvalue.USER_ID, "1001");
        session.setSession(Constvalue.COMMON_MOBILEKEY, "9876543210");
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppStart.settle(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        intent = nextStarted();
        assertEquals("1", intent.getStringExtra("flg"));
        noInternet = (NoInternetActivity) AppStart.launch(intent);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        noInternet.findViewById(R.id.btnretry).performClick();
        Intent relaunch = nextStarted();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        // With flg "1", retry restarts SplashActivity in a cleared task instead of returning, and
        // that restart leads to the dashboard.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(DashboardActivity.class, AppStart.follow(AppStart.launch(relaunch)).getClass());
    }

    // ---- the app's own screens, as a user goes through them

    private LoginNew loginScreen() throws Exception {
        // Splash, then whatever it forwards to; for a signed-out user that is the login screen,
        // and the cast fails otherwise.
        Activity screen = AppStart.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        return (LoginNew) screen;
    }

    /** Types the number and taps Continue; the activity the login screen then starts, or null. */
    private Intent requestOtp(LoginNew login, String number) throws Exception {
        ((EditText) login.findViewById(R.id.editMobilenumber)).setText(number);
        login.findViewById(R.id.btnContinue).performClick();
        AppStart.settle(Duration.ofSeconds(1));
        // Null when the screen refused the input and stayed where it was.
        return nextStarted();
    }

    /** Types the code into the six boxes, one character each, as a user does. */
    private void type(OTPActivity otp, String code) throws Exception {
        int[] boxes = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6};
        // The code needs at least six characters: a shorter one makes substring throw, and a null
        // code throws NullPointerException.
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        // Settling after the last box lets the app check the code and move on.
        AppStart.settle(Duration.ofSeconds(1));
    }

    private DashboardActivity signIn(String number) throws Exception {
        OTPActivity otp = (OTPActivity) AppStart.launch(requestOtp(loginScreen(), number));
        type(otp, code(number));
        return (DashboardActivity) AppStart.follow(otp);
    }

    private static View header(DashboardActivity dashboard) {
        // Header view 0 holds the name text and the edit_profile button.
        return ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    private static void text(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The next activity the app started, past the system's permission requests; null if none. */
    private Intent nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Permission requests are recorded as started activities too, so they are skipped to reach
        // the app's own screen.
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    // ---- the backend replacement's state

    private List<JsonObject> outbox(String to) {
        List<JsonObject> sent = new ArrayList<>();
        // Without an outbox key nothing has been sent yet, and the result is an empty list rather
        // than null.
        if (backend.state().has("outbox")) {
            for (JsonElement e : backend.state().getAsJsonArray("outbox")) {
                if (e.getAsJsonObject().get("to").getAsString().equals(to)) {
                    sent.add(e.getAsJsonObject());
                }
            }
        }
        return sent;
    }

    /** The code in the last message sent to the number or email. */
    private String code(String to) {
        List<JsonObject> sent = outbox(to);
        // Only the last message to the recipient is read, taking its first run of six digits; with
        // no messages at all, get(-1) throws.
        Matcher code = Pattern.compile("\\d{6}").matcher(sent.get(sent.size() - 1).get("text").getAsString());
        return code.find() ? code.group() : null;
    }

    private JsonObject temple(int index) {
        // The index counts into the backend's temples array in the order stored there.
        return backend.state().getAsJsonArray("temples").get(index).getAsJsonObject();
    }

    private JsonObject user(String mobile) {
        for (JsonElement e : backend.state().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return e.getAsJsonObject();
            }
        }
        // Null when no user has that mobile.
        return null;
    }

    /** The uploaded object, waiting a little for the app's background upload. */
    private byte[] uploaded(String key) throws Exception {
        // Polls up to 50 times, 200 ms apart, so about 10 seconds in all, because the app uploads
        // the photo in the background.
        for (int i = 0; i < 50; i++) {
            byte[] bytes = backend.s3().get(key);
            if (bytes != null) {
                return bytes;
            }
            AppStart.settle(Duration.ofMillis(200));
        }
        return null;
    }
}
