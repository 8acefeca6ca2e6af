/*
 * Shows a full-screen login screen where the user enters a mobile number. The number is sent to a
 * backend OTP endpoint through the app's Retrofit interface. When the server answers "1", the
 * number and email are stored in the session and the OTP screen opens. During creation the screen
 * may show an auto-start settings dialog, binds its views in init, and fires two asynchronous
 * requests: one fills the link fields that the icon and privacy handlers read later, and the other
 * loads a background image into bgImg. The login button is made unclickable while the OTP request
 * runs, and getLoginDetails makes it clickable again on each of its outcomes.
 */
package com.jalsalio.kumkummandir.Activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.OTPActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.LoginModel;
import com.jalsalio.kumkummandir.model.MenuModel;
import com.jalsalio.kumkummandir.model.SocialUrlModel;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginNew extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Used as the prefix tag for Common.writelog entries and passed to Common.AppNoInternetScreen.
     */
    private static final String tag = "LoginActivity";
    private ImageView mImgLogin, mImgForth, mImgFirst, mImgSecond, mImgThird, mImgfifth;
    private EditText mMobileNumber;
    /**
     * Assigned only in init, so getSocialUrl, GetDrawer and the register handler depend on init
     * having run first.
     */
    Common mCommon;
    Common common;
    private LinearLayout mLlPrivacy;
    /**
     * The five link fields stay null until getSocialUrl's response arrives, and sendToApp treats
     * null or empty as a missing link. mPolicyUrl starts as "", so until a response sets it the
     * privacy handler opens the web view without a URL extra.
     */
    private String mStrFacenook, mStrInstagram, mStrLinkedin, mStrTwitter, mStrWebsite, mPolicyUrl = "";
    /**
     * Set from the trimmed text on each login tap. getLoginDetails and its callback read it to
     * send the request, store it in the session and pass it to the OTP screen.
     */
    String mNumber;
    TextView help, registertext;
    ProgressBar mProgressbar;
    ImageView bgImg;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_new);
        // init must run before getSocialUrl and GetDrawer, because both use mProgressbar and
        // mCommon and GetDrawer writes into bgImg. Those fields would still be null if the order
        // changed. addAutoStartup only builds a dialog and needs none of them.
        addAutoStartup();
        init();
        checkPermissionsUser();
        // Both requests are enqueued asynchronously and onCreate returns before they answer. A
        // link icon tapped in that window finds its field still null.
        getSocialUrl();
        GetDrawer();
        mImgLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isOnline()) {
                    try {
                        Common.startSmsRecevier(LoginNew.this);
                        hideKeyboard(LoginNew.this);
                        // Trimming turns an input of only spaces into "", which takes the toast
                        // branch instead of sending a request.
                        mNumber = mMobileNumber.getText().toString().trim();
                        if (mNumber != null && !mNumber.equals("")) {
                            try {
                                // Making the button unclickable before the request stops a second
                                // tap from sending a duplicate OTP request while the first is
                                // pending.
                                mImgLogin.setClickable(false);
                                getLoginDetails();
                            } catch (Exception e) {
                                Common.writelog(tag, "LoginTask::" + e.getMessage());
                            }
                        } else {
                            Toast.makeText(LoginNew.this, "Please Enter Mobile Number.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Common.writelog(tag, "LoginTask::" + e.getMessage());
                    }
                } else {
                    Common.showToast(LoginNew.this, "Please enable internet to get updated data.");
                }

            }
        });
        registertext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()) {
                    Intent registerintent = new Intent(LoginNew.this, RegistrationActivity.class);
                    startActivity(registerintent);
                    mCommon.onClickAnimation(LoginNew.this);
                } else {
                    // Shown instead of opening registration when the device is offline, as
                    // getLoginDetails also does.
                    Common.AppNoInternetScreen(LoginNew.this, LoginNew.this, Integer.parseInt(Constvalue.CarshFlag), tag);

                }
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent feedbackintent = new Intent(LoginNew.this, FeedbackActivity.class);
                feedbackintent.putExtra("fromLogin", "1");
                startActivity(feedbackintent);
                onClickAnimation();
            }
        });

    }


    /**
     * Requests the social and privacy-policy URLs, passing device details, the fixed arguments "2"
     * and "4", and the platform. Retrofit on Android delivers the callback on the main thread, so
     * the fields and progress bar can be updated directly. A null body, or a null response code,
     * throws inside the try and lands in the catch, which hides the progress bar.
     */
    private void getSocialUrl() {
        mProgressbar.setVisibility(View.VISIBLE);
        if (mCommon.is_internet_connected()) {
            try {

                String deviceDetails = Common.getDeviceDetails(this);

                ((MyApplication) getApplicationContext()).getRetroFitInterface().getSocialUrl(deviceDetails, "2", "4", Constvalue.PLATFORM)

                        .enqueue(new Callback<SocialUrlModel>() {
                            @Override
                            public void onResponse(Call<SocialUrlModel> call, Response<SocialUrlModel> response) {

                                try {
                                    SocialUrlModel model = response.body();
                                    // Only the response code "1", compared case-insensitively,
                                    // copies the six URLs; any other code shows the server's
                                    // message on the login layout.
                                    if (model.getResponse().equalsIgnoreCase("1")) {

                                        mStrFacenook = model.getFacebook();
                                        mStrInstagram = model.getInsta();
                                        mStrLinkedin = model.getLinkedin();
                                        mStrTwitter = model.getTwitter();
                                        mStrWebsite = model.getWebsite();
                                        mPolicyUrl = model.getprivacypolicy();

                                    } else {
                                        Common.setToastMessage(LoginNew.this, findViewById(R.id.loginActivitylayout), model.getMessage());
                                    }

                                    // Placed after both branches so the progress bar is hidden
                                    // whether or not the URLs were accepted.
                                    mProgressbar.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    Common.writelog(tag, "getLoginDetails:onResponse:Error:145::" + e.getMessage());
                                    mProgressbar.setVisibility(View.GONE);
                                    mImgLogin.setEnabled(true);

                                }
                            }

                            @Override
                            public void onFailure(Call<SocialUrlModel> call, Throwable t) {
                                Common.writelog(tag, "getLoginDetails:onFailure:Error:53::" + t.getMessage());
                                mProgressbar.setVisibility(View.GONE);
                                mImgLogin.setEnabled(true);
                            }
                        });

            } catch (Exception e) {
                mProgressbar.setVisibility(View.GONE);
                mImgLogin.setEnabled(true);
                Common.writelog(tag, "getLoginDetails::Error:53::" + e.getMessage());

            }
        } else {
            Common.showToast(LoginNew.this, "Please enable internet to get updated data.");
        }
    }

    /**
     * Looks up every view and registers the link and privacy listeners. All of it sits in one try,
     * so an exception here leaves the remaining views unbound and is only printed.
     */
    private void init() {
        try {
            mCommon = new Common(this);
            mProgressbar = findViewById(R.id.progressbar);
            help = findViewById(R.id.help);
            mMobileNumber = findViewById(R.id.editMobilenumber);
            mImgLogin = findViewById(R.id.btnContinue);
            registertext = findViewById(R.id.registertext);
            bgImg = findViewById(R.id.bg_img);
            mLlPrivacy = findViewById(R.id.llPrivacy);
            mImgFirst = findViewById(R.id.first);
            mImgSecond = findViewById(R.id.second);
            mImgThird = findViewById(R.id.third);
            mImgForth = findViewById(R.id.forth);
            mImgfifth = findViewById(R.id.fifth);

            // Each listener reads its field at click time, not at registration, so URLs that
            // getSocialUrl stores later are picked up. Before that, the field is null and
            // sendToApp shows the not-available toast.
            mImgFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendToApp(mStrFacenook);
                }
            });
            mImgSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendToApp(mStrLinkedin);
                }
            });
            mImgThird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendToApp(mStrTwitter);
                }
            });
            mImgForth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendToApp(mStrInstagram);
                }
            });
            mImgfifth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendToApp(mStrWebsite);
                }
            });
            mLlPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(LoginNew.this, WebViewActivity.class);
                        // A null or empty policy URL leaves out the "URL" extra, so
                        // WebViewActivity receives only the title.
                        if (mPolicyUrl != null && !mPolicyUrl.isEmpty()) {
                            intent.putExtra("URL", mPolicyUrl);
                        }

                        intent.putExtra("Title", "Privacy Policy");
                        startActivity(intent);
                        onClickAnimation();
                    } catch (Exception e) {

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a link with ACTION_VIEW after checking connectivity first. For example, a null URL
     * while offline shows the internet toast, while the same null URL while online shows "Sorry
     * Link Not Available".
     */
    private void sendToApp(String url) {
        if (isOnline()) {
            if (url != null && !url.equalsIgnoreCase("")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                Common.showToast(LoginNew.this, "Sorry Link Not Available");
            }
        } else {
            Common.showToast(LoginNew.this, "Please enable internet to get updated data.");
        }
    }

    /**
     * The three GoogleApiClient callbacks are required by the implemented interfaces; their bodies
     * are empty, so connection events are ignored.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * Sends the session user id, the Firebase token, ANDROID_ID, device details, app name and
     * version, code version and platform to GetMenu. From the reply, only the splash URL is used,
     * loaded into bgImg with the same placeholder for loading and error.
     */
    public void GetDrawer() {
        try {
            if (Common.isOnline(this)) {
                try {

                    // FirebaseInstanceId.getToken can return null before a token has been
                    // generated, and the value is passed on as it is.
                    String userToken = FirebaseInstanceId.getInstance().getToken();
                    String deviceDetails = Common.getDeviceDetails(this);
                    String androidId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);

                    ((MyApplication) getApplicationContext()).getRetroFitInterface().GetMenu(mCommon.getSession(Constvalue.USER_ID), userToken, androidId, deviceDetails, Constvalue.APP_NAME, Common.GetAppVersion(this), Constvalue.CODE_VERSION, Constvalue.PLATFORM)
                            .enqueue(new Callback<MenuModel>() {
                                @Override
                                public void onResponse(Call<MenuModel> call, Response<MenuModel> response) {
                                    MenuModel model = response.body();

                                    // A null body, such as from an HTTP error response, is skipped
                                    // silently, while a transport failure in onFailure shows a
                                    // "Failed" toast.
                                    if (model != null) {
                                        try {

                                            if (model.getSplashUrl() != null) {
                                                loadimage(LoginNew.this, model.getSplashUrl(), 0, R.drawable.placeholder_img, R.drawable.placeholder_img, bgImg, 3);
                                            }


                                        } catch (Exception e) {
                                            Log.e("GetDrawer:310", e.getMessage());
                                        }

                                    }
                                }

                                @Override
                                public void onFailure(Call<MenuModel> call, Throwable t) {
                                    Toast.makeText(LoginNew.this, "Failed", Toast.LENGTH_SHORT).show();
                                }
                            });


                } catch (Exception e) {
                    Log.e("GetDrawer:323", e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e("GetDrawer:328", e.getMessage());

        }
    }

    /**
     * Requests an OTP for mNumber, sending ANDROID_ID, device details, "0", the app name and
     * version, "4" and the platform. The progress bar is shown first, and every outcome (accepted,
     * rejected, exception, transport failure, offline) hides it and makes the login button
     * clickable again.
     */
    private void getLoginDetails() {
        mProgressbar.setVisibility(View.VISIBLE);
        if (Common.isOnline(LoginNew.this)) {
            try {
                String androidId = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                String deviceDetails = Common.getDeviceDetails(this);

                ((MyApplication) getApplicationContext()).getRetroFitInterface().GetSendOtp(mNumber, androidId, deviceDetails, "0", Constvalue.APP_NAME, Common.GetAppVersion(this), "4", Constvalue.PLATFORM)

                        .enqueue(new Callback<LoginModel>() {
                            @Override
                            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {

                                try {
                                    LoginModel model = response.body();
                                    // On "1", the number is stored under COMMON_MOBILEKEY and the
                                    // returned email under USER_EMAIlID before OTPActivity opens
                                    // with the number and country. Any other code only shows the
                                    // server's message as a toast.
                                    if (model.getResponse().equalsIgnoreCase("1")) {

                                        mCommon.setSession(Constvalue.COMMON_MOBILEKEY, mNumber);
                                        mCommon.setSession(Constvalue.USER_EMAIlID, model.getEmailid());
                                        Intent intentotp = new Intent(LoginNew.this, OTPActivity.class);
                                        intentotp.putExtra("Number", mNumber);
                                        intentotp.putExtra("Country", model.getCountry());
                                        // The "otp" extra is added only when the returned value
                                        // equals this exact literal; for any other value
                                        // OTPActivity receives no "otp" extra.
                                        if (model.getOTP() != null && model.getOTP().equals("123456"))
                                            intentotp.putExtra("otp", model.getOTP());
                                        startActivity(intentotp);
                                        onClickAnimation();
                                    } else {
                                        Toast.makeText(LoginNew.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                    // Restored after starting OTPActivity as well, so the button
                                    // works again if the user comes back to this screen.
                                    mImgLogin.setClickable(true);
                                    mProgressbar.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    mProgressbar.setVisibility(View.GONE);

                                    mImgLogin.setClickable(true);
                                }
                            }

                            @Override
                            public void onFailure(Call<LoginModel> call, Throwable t) {

                                mProgressbar.setVisibility(View.GONE);
                                mImgLogin.setClickable(true);
                            }
                        });

            } catch (Exception e) {
                Common.writelog(tag, "getLoginDetails::Error:53::" + e.getMessage());
                mProgressbar.setVisibility(View.GONE);
                mImgLogin.setClickable(true);

            }
        } else {
            // Offline taps show the shared no-internet screen and reset the UI right away, since
            // no callback will run.
            Common.AppNoInternetScreen(LoginNew.this, LoginNew.this, Integer.parseInt(Constvalue.CarshFlag), tag);
            mProgressbar.setVisibility(View.GONE);
            mImgLogin.setClickable(true);
        }
    }

    // On vendors that restrict background starts, offers to open the vendor's auto-start settings.
    private void addAutoStartup() {

        try {
            String manufacturer = android.os.Build.MANUFACTURER;
            Boolean verdict = false;
            // The match is case-insensitive against seven fixed names, and any other manufacturer
            // gets no dialog.
            if (manufacturer.equalsIgnoreCase("xiaomi")
                    || manufacturer.equalsIgnoreCase("oppo")
                    || manufacturer.equalsIgnoreCase("vivo")
                    || manufacturer.equalsIgnoreCase("Letv")
                    || manufacturer.equalsIgnoreCase("Honor")
                    || manufacturer.equalsIgnoreCase("Realme")
                    || manufacturer.equalsIgnoreCase("oneplus")) {
                verdict = true;
            }

            if (verdict){

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("App permission");
                // With cancel disabled and only a positive button, back presses and outside taps
                // do not close the dialog; only Continue does.
                builder.setCancelable(false);
                builder.setMessage("This app required auto start permission to receive notification on time.");
                builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent();
                            // Each matched manufacturer gets a vendor settings component. The
                            // realme branch instead replaces the intent with the standard
                            // app-details settings screen for this package.
                            String manufacturer = android.os.Build.MANUFACTURER;
                            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                            } else if ("oneplus".equalsIgnoreCase(manufacturer)) {
                                intent.setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListAct\u200c\u200bivity"));
                            } else if ("realme".equalsIgnoreCase(manufacturer)) {
                                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:com.jalsalio.kumkummandir"));
                            }

                            // Resolving the intent first means that when the target activity is
                            // not installed, the list is empty and nothing starts, instead of
                            // startActivity throwing ActivityNotFoundException.
                            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            if (list.size() > 0) {
                                startActivity(intent);
                            }

                        } catch (Exception e) {
                            Common.writelog(tag, "alertDialog onClick(712):YES: Error:712:" + e.getMessage());
                        }
                    }
                });
                builder.show();

            }

        } catch (Exception e) {

            Log.e("exc", String.valueOf(e));

        }

    }

}
