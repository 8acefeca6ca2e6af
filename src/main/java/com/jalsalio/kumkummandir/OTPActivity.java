/*
 * Runs the screen where a user enters a six-character code to finish signing in, plus an email
 * panel for resetting a password. onCreate reads the mode from intent extras and the stored mobile
 * number. It wires six one-character boxes whose text watchers move focus and call verify once all
 * six are filled, and it may request or submit a code straight away. verify joins the boxes and
 * posts them with mNumber through Retrofit. On success it writes the returned profile into the
 * Common session and restarts at SplashActivity, while resend runs through a 60-second countdown
 * that gates the resend button.
 */
package com.jalsalio.kumkummandir;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalsalio.kumkummandir.Activity.SplashActivity;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.LoginModel;
import com.jalsalio.kumkummandir.utils.Constvalue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPActivity extends BaseActivity {
    /**
     * Stored mobile number from the session; every resend and verify request sends this value, not
     * the displayed Num.
     */
    String mNumber = "";
    /**
     * Value of the "otp" extra; when it equals "123456", onCreate calls verify at once and verify
     * submits it in place of the typed boxes.
     */
    String mOtpFromLogin;
    ProgressBar mProgressbar;
    Common mcommon;
    TextInputEditText Fgt_email_editext;
    static final String tag = "OtpActivity";
    /**
     * Value of the "Country" extra: "1" selects the SMS mode with a countdown and any other value
     * the email PIN mode. getLoginDetailsFromRegistration instead checks for "2" to pick its
     * message.
     */
    String country = "";
    /**
     * Stays empty unless the extras carry the key; the value "IsfromRegistration" in any case
     * makes onCreate request a fresh code as its last step.
     */
    private String mIsfromRegistration = "";
    static EditText editverify, otp1, otp2, otp3, otp4, otp5, otp6;
    TextView txmobile, txtCounter, textEmail, forgottxtview, number;
    Button btnresend;
    String emailId = "", Num;
    Button btnverify, BtnSubmit;
    LinearLayout verifytxtlayout, otpLinear, Forotlayout;
    TextInputLayout Fgt_email_layout;
    String widthphone, heightphone;
    /**
     * ANDROID_ID, read during onCreate; forgotpassword and both GetResendOtp requests send this
     * field, so they depend on onCreate having reached that read.
     */
    String DeviceId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // Created first because the user id and the mobile number are read from it just below.
        mcommon = new Common(this);

        String UserId = mcommon.getUserId();
        fcmInit(this, "OTP Verification", UserId);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // The empty default keeps the field non-null when the extra is absent, so the check at
            // the end of onCreate needs no null case.
            mIsfromRegistration = getIntent().getExtras().getString("IsfromRegistration", "");
        }

        this.getSupportActionBar().setTitle("OTP Verification");
        // The number used for network calls comes from the session, while the "Number" extra read
        // later only feeds the on-screen label.
        mNumber = mcommon.getSession(Constvalue.COMMON_MOBILEKEY);


        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Lookup and wiring all share one try. An exception, such as from a missing extra, goes to
        // the outer catch and the statements after the failing one never run, so later listeners
        // stay unset.
        try {
            txmobile = findViewById(R.id.textLabel);
            mProgressbar = findViewById(R.id.progressbar);
            editverify = findViewById(R.id.editOtp);
            btnresend = findViewById(R.id.btnResend);
            txtCounter = findViewById(R.id.textViewSeconds);
            textEmail = findViewById(R.id.textEmail);
            btnverify = findViewById(R.id.btnVerify);
            Fgt_email_layout = findViewById(R.id.Fgt_email_layout);
            BtnSubmit = findViewById(R.id.BtnSubmit);
            Fgt_email_editext = findViewById(R.id.Fgt_email_editext);

            BtnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The email is read at click time, so the request carries whatever is typed
                    // when Submit is pressed.
                    emailId = Fgt_email_editext.getText().toString();
                    forgotpassword();

                }
            });

            forgottxtview = findViewById(R.id.forgottxtview);
            verifytxtlayout = findViewById(R.id.verifytxtlayout);
            otpLinear = findViewById(R.id.otpLinear);
            Forotlayout = findViewById(R.id.Forotlayout);

            // A resend restarts the countdown, locks the button and requests a new code through
            // getLoginDetails.
            btnresend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        getResendOtpDetail();
                    } catch (Exception ex) {
                    }
                }
            });

            // Resend starts unclickable; onFinish of the countdown is the only place that makes it
            // clickable again.
            btnresend.setClickable(false);
            // Precondition: the Number lookup below dereferences getExtras() directly and
            // country.equals needs a non-null "Country" extra. Without these, the outer catch ends
            // setup early.
            mOtpFromLogin = getIntent().getStringExtra("otp");
            country = getIntent().getStringExtra("Country");
            number = (TextView) findViewById(R.id.number);
            // Display only; when the extra is missing the label falls back to the stored mobile
            // number.
            Num = getIntent().getExtras().getString("Number", mNumber);

            Log.e("USER_EMAIlID  ", mcommon.getSession(Constvalue.USER_EMAIlID));
            // In SMS mode the number is shown and the 60-second countdown starts, with resend
            // hidden until it ends. Email mode shows the forgot link and starts no countdown, so
            // resend stays hidden there.
            if (country.equals("1")) {
                txmobile.setText("We have sent an OTP to your Number");
                number.setText(Num);
                coudownstart();
                btnresend.setVisibility(View.GONE);
                txtCounter.setVisibility(View.VISIBLE);
            } else {
                txmobile.setText("Please Enter Your Pin...That You Have Received in Email ");
                number.setText(mcommon.getSession(Constvalue.USER_EMAIlID));
                forgottxtview.setVisibility(View.VISIBLE);
                btnresend.setVisibility(View.GONE);
                txtCounter.setVisibility(View.GONE);
            }
            // The forgot link swaps the code views for the email panel. The success path of
            // forgotpassword and onBackPressed reverse the same five visibility changes.
            forgottxtview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    verifytxtlayout.setVisibility(View.GONE);
                    otpLinear.setVisibility(View.GONE);
                    btnverify.setVisibility(View.GONE);
                    forgottxtview.setVisibility(View.GONE);
                    Forotlayout.setVisibility(View.VISIBLE);
                }
            });
            otp1 = (EditText) findViewById(R.id.otp1);
            otp2 = (EditText) findViewById(R.id.otp2);
            otp3 = (EditText) findViewById(R.id.otp3);
            otp4 = (EditText) findViewById(R.id.otp4);
            otp5 = (EditText) findViewById(R.id.otp5);
            otp6 = (EditText) findViewById(R.id.otp6);

            // Read here, before getLoginDetailsFromRegistration runs at the end of onCreate and
            // sends it.
            DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            btnverify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When offline, the no-internet screen opens instead of verify being called.
                    if (isOnline()) {
                        verify();
                    } else {
                        Common.AppNoInternetScreen(OTPActivity.this, OTPActivity.this, Integer.parseInt(Constvalue.CarshFlag), "OTPActivity");
                    }
                }
            });

            DisplayMetrics displayMetrics = new DisplayMetrics();
            (OTPActivity.this).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            widthphone = String.valueOf(displayMetrics.widthPixels);
            heightphone = String.valueOf(displayMetrics.heightPixels);

            // This must come after the boxes and btnverify are looked up, because verify reads
            // them. With this value, verify ignores the boxes and submits "123456".
            if (mOtpFromLogin != null && mOtpFromLogin.equals("123456")) {
                verify();
            }

            editverify.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {


                    if (editverify.getText().toString().length() == 6) {
                    }
                }
            });


            // The six box watchers share one pattern. onTextChanged moves focus forward when this
            // box is non-empty and, once all six are non-empty, calls verify when connected, while
            // afterTextChanged moves focus back when the box is cleared. Example: typing into box
            // 3 while the other five hold digits focuses box 4 and submits.
            otp1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                    // Before an edit lands, a box that already holds a character asks for focus
                    // again, so the edit stays in this box.
                    if (!otp1.getText().toString().trim().equalsIgnoreCase("")) {
                        otp1.requestFocus();
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int counVt) {
                    try {
                        if (!otp1.getText().toString().trim().equalsIgnoreCase("")) {
                            otp2.requestFocus();
                            if (!otp1.getText().toString().trim().equalsIgnoreCase("") &&
                                    !otp2.getText().toString().trim().equalsIgnoreCase("") &&
                                    !otp3.getText().toString().trim().equalsIgnoreCase("") &&
                                    !otp4.getText().toString().trim().equalsIgnoreCase("") &&
                                    !otp5.getText().toString().trim().equalsIgnoreCase("") &&
                                    !otp6.getText().toString().trim().equalsIgnoreCase("")) {

                                {
                                    // verify disables only btnverify; the watchers do not consult
                                    // it, so the submit comes from whichever box completes the
                                    // set.
                                    if (mcommon.is_internet_connected()) {
                                        verify();
                                    } else {
                                        Common.AppNoInternetScreen(OTPActivity.this, OTPActivity.this, Integer.parseInt(Constvalue.CarshFlag), "OTPActivity");
                                    }
                                }
                            }
                        } else {
                            // When box 1 is emptied, focus stays on it; box 1 has no earlier box,
                            // and its afterTextChanged does nothing.
                            otp1.requestFocus();
                        }
                    } catch (Exception e) {
                    }
                }


                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            otp2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    if (!otp2.getText().toString().trim().equalsIgnoreCase("")) {
                        otp2.requestFocus();
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int counVt) {
                    try {
                        if (!otp2.getText().toString().trim().equals("")) {
                            otp3.requestFocus();
                            if (!otp1.getText().toString().trim().equalsIgnoreCase("") && !otp2.getText().toString().trim()
                                    .equalsIgnoreCase("") && !otp3.getText().toString().trim()
                                    .equalsIgnoreCase("") && !otp4.getText().toString().trim().
                                    equalsIgnoreCase("") && !otp5.getText().toString().trim().
                                    equalsIgnoreCase("") && !otp6.getText().toString().trim().
                                    equalsIgnoreCase("")) {

                                {
                                    if (mcommon.is_internet_connected()) {
                                        verify();
                                    } else {
                                        Common.AppNoInternetScreen(OTPActivity.this, OTPActivity.this, Integer.parseInt(Constvalue.CarshFlag), "OTPActivity");
                                    }
                                }
                            }
                        } else {
                            otp2.requestFocus();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing box 2 sends focus back to box 1. Boxes 3 to 6 do the same to the
                    // box before them.
                    if (otp2.getText().toString().trim().equalsIgnoreCase("")) {
                        otp1.requestFocus();
                    }
                }
            });
            // For KEYCODE_DEL this moves focus back one box. It fires on both key down and key up,
            // unlike otp4, which reacts only on ACTION_DOWN. Returning false lets the field still
            // handle the key itself.
            otp2.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {

                        otp1.requestFocus();
                    }
                    return false;
                }

            });

            otp3.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    if (!otp3.getText().toString().trim().equalsIgnoreCase("")) {
                        otp3.requestFocus();
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int counVt) {
                    try {
                        if (!otp3.getText().toString().trim().equalsIgnoreCase("")) {
                            otp4.requestFocus();
                            if (!otp1.getText().toString().trim().equalsIgnoreCase("") && !otp2.getText().toString().trim()
                                    .equalsIgnoreCase("") && !otp3.getText().toString().trim()
                                    .equalsIgnoreCase("") && !otp4.getText().toString().trim()
                                    .equalsIgnoreCase("") && !otp5.getText().toString().trim()
                                    .equalsIgnoreCase("") && !otp6.getText().toString().trim()
                                    .equalsIgnoreCase("")) {

                                {
                                    if (mcommon.is_internet_connected()) {
                                        verify();
                                    } else {
                                        Common.AppNoInternetScreen(OTPActivity.this, OTPActivity.this, Integer.parseInt(Constvalue.CarshFlag), "OTPActivity");
                                    }
                                }
                            }
                        } else {
                            otp3.requestFocus();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (otp3.getText().toString().trim().equalsIgnoreCase("")) {
                        otp2.requestFocus();
                    }
                }
            });

            // Delete on box 3 moves focus to box 2 for both key down and key up; returning false
            // lets the field still apply the deletion.
            otp3.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        otp2.requestFocus();
                    }
                    return false;
                }

            });


            otp4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    if (!otp4.getText().toString().trim().equalsIgnoreCase("")) {
                        otp4.requestFocus();
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int counVt) {
                    try {
                        if (!otp4.getText().toString().trim().equalsIgnoreCase("")) {
                            otp5.requestFocus();
                            if (!otp1.getText().toString().trim()
                                    .equalsIgnoreCase("") && !otp2.getText().toString().trim()
                                    .equalsIgnoreCase("") && !otp3.getText().toString().trim()
                                    .equalsIgnoreCase("") && !otp4.getText().toString().trim()
                                    .equalsIgnoreCase("") && !otp5.getText().toString().trim()
                                    .equalsIgnoreCase("") && !otp6.getText().toString().trim()
                                    .equalsIgnoreCase("")) {

                                {
                                    if (mcommon.is_internet_connected()) {
                                        verify();
                                    } else {
                                        Common.AppNoInternetScreen(OTPActivity.this, OTPActivity.this, Integer.parseInt(Constvalue.CarshFlag), "OTPActivity");
                                    }
                                }
                            }
                        } else {
                            otp4.requestFocus();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (otp4.getText().toString().trim().equalsIgnoreCase("")) {
                        otp3.requestFocus();
                    }
                }
            });


            otp4.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Only ACTION_DOWN is handled here, so one delete press moves focus once.
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DEL:
                                otp3.requestFocus();
                                break;
                        }
                    return false;
                }
            });
            otp5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    if (!otp5.getText().toString().trim().equalsIgnoreCase("")) {
                        otp5.requestFocus();
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int counVt) {
                    try {
                        if (!otp5.getText().toString().trim().equalsIgnoreCase("")) {
                            otp6.requestFocus();
                            if (!otp1.getText().toString().trim().equalsIgnoreCase("") && !otp2.getText().toString().trim()
                                    .equalsIgnoreCase("") && !otp3.getText().toString().trim()
                                    .equalsIgnoreCase("") && !otp4.getText().toString().trim().
                                    equalsIgnoreCase("") && !otp5.getText().toString().trim().
                                    equalsIgnoreCase("") && !otp6.getText().toString().trim()
                                    .equalsIgnoreCase("")) {

                                {
                                    if (mcommon.is_internet_connected()) {
                                        verify();
                                    } else {
                                        Common.AppNoInternetScreen(OTPActivity.this, OTPActivity.this, Integer.parseInt(Constvalue.CarshFlag), "OTPActivity");
                                    }
                                }
                            }
                        } else {
                            otp5.requestFocus();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (otp5.getText().toString().trim().equalsIgnoreCase("")) {
                        otp4.requestFocus();
                    }
                }
            });

            // Delete on box 5 moves focus to box 4, on both key actions, and returns false so the
            // key still reaches the field.
            otp5.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        otp4.requestFocus();
                    }
                    return false;
                }

            });


            otp6.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    if (!otp6.getText().toString().trim().equalsIgnoreCase("")) {
                        otp6.requestFocus();
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int counVt) {
                    try {
                        if (!otp6.getText().toString().trim().equalsIgnoreCase("")) {
                            // Box 6 has no next box, so a filled last box keeps focus and only the
                            // all-filled check can advance the flow.
                            otp6.requestFocus();
                            if (!otp1.getText().toString().trim().equalsIgnoreCase("") && !otp2.getText().toString().trim()
                                    .equalsIgnoreCase("") && !otp3.getText().toString().trim()
                                    .equalsIgnoreCase("") && !otp4.getText().toString().trim().
                                    equalsIgnoreCase("") && !otp5.getText().toString().trim().
                                    equalsIgnoreCase("") && !otp6.getText().toString().trim().
                                    equalsIgnoreCase("")) {

                                {
                                    if (mcommon.is_internet_connected()) {
                                        verify();
                                    } else {
                                        Common.AppNoInternetScreen(OTPActivity.this, OTPActivity.this, Integer.parseInt(Constvalue.CarshFlag), "OTPActivity");
                                    }
                                }
                            }
                        } else {
                            otp6.requestFocus();
                        }
                    } catch (Exception e) {
                        Common.Logwrite("addTextChangedListener:518", e.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the last box sends focus back to box 5, which lets repeated deletes
                    // walk back through the boxes.
                    if (otp6.getText().toString().trim().equalsIgnoreCase("")) {
                        otp5.requestFocus();
                    }
                }
            });

            // Delete on the last box focuses box 5, on both key down and key up.
            otp6.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {

                        otp5.requestFocus();
                    }

                    return false;
                }

            });

            // This is placed last so the request carries the DeviceId read above and can show the
            // progress bar looked up earlier.
            if (mIsfromRegistration != null && !mIsfromRegistration.isEmpty() && mIsfromRegistration.equalsIgnoreCase("IsfromRegistration")) {
                getLoginDetailsFromRegistration();
            }
        } catch (Exception ex) {
            Common.Logwrite("addTextChangedListener:548", ex.getMessage());
        }
    }

    /**
     * Posts emailId with device details to the ForgotPassword endpoint. The progress bar stays
     * visible until a response, a failure or a thrown exception hides it, and a response of "1"
     * restores the code-entry views so the emailed PIN can be typed.
     */
    private void forgotpassword() {
        mProgressbar.setVisibility(View.VISIBLE);
        String OsType = Common.getDeviceDetails(OTPActivity.this);
        try {
            ((MyApplication) getApplicationContext())
                    .getRetroFitInterface()
                    .ForgotPassword(emailId, DeviceId, OsType, Constvalue.APP_NAME, Common.GetAppVersion(this), "4", Constvalue.PLATFORM).enqueue(new Callback<LoginModel>() {
                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    try {


                        // A null body makes the next call throw; the catch below logs it and hides
                        // the progress bar.
                        LoginModel user = response.body();
                        // Success toasts the server message and undoes the forgot-link swap; any
                        // other response only toasts the message and leaves the email panel open.
                        if (user.getResponse().equalsIgnoreCase("1")) {
                            Toast.makeText(OTPActivity.this, "" + user.getMessage(), Toast.LENGTH_SHORT).show();
                            verifytxtlayout.setVisibility(View.VISIBLE);
                            otpLinear.setVisibility(View.VISIBLE);
                            btnverify.setVisibility(View.VISIBLE);
                            forgottxtview.setVisibility(View.VISIBLE);
                            Forotlayout.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(OTPActivity.this, user.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        mProgressbar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.e("getLoginDetails", e.getMessage());
                        mProgressbar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    Log.e("getLoginDetailsFailure", String.valueOf(t.getMessage()));
                    mProgressbar.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            mProgressbar.setVisibility(View.GONE);
            Log.e("getLoginDetailsFailure", ex.getMessage());
        }
    }

    /**
     * Starts a 60-second timer that ticks every 1000 ms. The tick text uses whole seconds by
     * integer division, so 42700 ms left shows 42. Each call starts a new timer.
     */
    public void coudownstart() {
        try {
            new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The text updates on every tick, so txtCounter must already be looked up
                    // before the first call.
                    txtCounter.setText("After " + millisUntilFinished / 1000 + " seconds you can Resend OTP.");
                }

                @Override
                public void onFinish() {
                    // The finish step is the only place that makes resend visible, clickable and
                    // recoloured, so it is reached only after a full countdown.
                    txtCounter.setText("Click below Resend link If you did not get OTP.");
                    btnresend.setClickable(true);
                    btnresend.setVisibility(View.VISIBLE);

                    btnresend.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
            }.start();
        } catch (Exception ex) {
        }
    }

    /**
     * The order is restart the countdown, lock and grey the button, then send the request, so the
     * button cannot be pressed again during the new 60 seconds.
     */
    private void getResendOtpDetail() {

        coudownstart();
        btnresend.setClickable(false);
        btnresend.setTextColor(getResources().getColor(R.color.lightbrown));
        getLoginDetails();
    }

    /**
     * Requests a new code for mNumber. A response of "1" calls verify, which submits whatever the
     * six boxes hold and stops early if they do not join to six characters; any other response
     * toasts the server message.
     */
    private void getLoginDetails() {
        mProgressbar.setVisibility(View.VISIBLE);
        try {
            ((MyApplication) getApplicationContext())
                    .getRetroFitInterface()
                    .GetResendOtp(mNumber, "0", "4", DeviceId, Constvalue.APP_NAME, Constvalue.PLATFORM).enqueue(new Callback<LoginModel>() {
                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    try {


                        LoginModel user = response.body();
                        if (user.getResponse().equalsIgnoreCase("1")) {
                            verify();
                        } else {
                            Toast.makeText(OTPActivity.this, user.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        mProgressbar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.e("getLoginDetails", e.getMessage());
                        mProgressbar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    Log.e("getLoginDetailsFailure", String.valueOf(t.getMessage()));
                    mProgressbar.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            mProgressbar.setVisibility(View.GONE);
            Log.e("getLoginDetailsFailure", ex.getMessage());
        }
    }


    /**
     * Builds the code from the boxes, or from mOtpFromLogin, and sends it with mNumber and device
     * details to GetVerifyOtp. btnverify is disabled for the whole request and re-enabled on every
     * exit path: a bad length, offline, a response, a failure or an exception.
     */
    public void verify() {
        btnverify.setEnabled(false);
        boolean hasError = false;
        // Each box is trimmed before joining. For example "1","2","3","4","5","" gives "12345",
        // length 5, which takes the error branch and re-enables the button without any request.
        String OTP = otp1.getText().toString().trim()
                + otp2.getText().toString().trim()
                + otp3.getText().toString().trim()
                + otp4.getText().toString().trim()
                + otp5.getText().toString().trim()
                + otp6.getText().toString().trim();
        // This override makes the fixed value win over any typed digits, including partly filled
        // boxes.
        if (mOtpFromLogin != null && mOtpFromLogin.equals("123456"))
            OTP = mOtpFromLogin;

        if (TextUtils.isEmpty(OTP) || OTP.trim().length() != 6) {
            hasError = true;
            btnverify.setEnabled(true);
            Toast.makeText(OTPActivity.this, "OTP Number Resend Successfully!", Toast.LENGTH_SHORT).show();

        }
        if (!hasError) {

            // Connectivity is checked here too, because onCreate and the resend response call
            // verify without checking it first.
            if (mcommon.is_internet_connected()) {
                mProgressbar.setVisibility(View.VISIBLE);
                try {
                    // ANDROID_ID is read again locally here; the DeviceId field from onCreate is
                    // not used for this request.
                    String Device_Id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    String OsType = Common.getDeviceDetails(OTPActivity.this);
                    ((MyApplication) getApplicationContext())
                            .getRetroFitInterface()
                            .GetVerifyOtp(mNumber, OTP, Device_Id, OsType, Constvalue.APP_NAME, "4", Constvalue.PLATFORM).enqueue(new Callback<LoginModel>() {
                        @Override
                        public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                            try {
                                // The keyboard is hidden before the result is examined, so it
                                // closes whether the code was accepted or not.
                                hideKeyboard(OTPActivity.this);

                                LoginModel user = response.body();
                                // The button is re-enabled before the result check, so a rejected
                                // code can be corrected and submitted again.
                                btnverify.setEnabled(true);
                                if (user.getResponse().equalsIgnoreCase("1")) {

                                    // The whole returned profile is written to the session before
                                    // navigation; IS_LOGIN becomes "1" and IS_ADMIN is always set
                                    // to "0" on this path.
                                    mcommon.setSession(Constvalue.IS_LOGIN, "1");
                                    mcommon.setSession(Constvalue.USER_ID, user.getUserID());
                                    mcommon.setSession(Constvalue.USER_EMAIlID, user.getEmailid());
                                    mcommon.setSession(Constvalue.USER_DOB, user.getdateOfBirth());
                                    mcommon.setSession(Constvalue.USER_TEMPLE, user.gettempleName());
                                    mcommon.setSession(Constvalue.USER_GENDER, user.getgender());
                                    mcommon.setSession(Constvalue.USER_FNAME, user.getfName());
                                    mcommon.setSession(Constvalue.USER_MNAME, user.getmName());
                                    mcommon.setSession(Constvalue.USER_LNAME, user.getlName());
                                    mcommon.setSession(Constvalue.USER_STREET, user.getStreet());
                                    mcommon.setSession(Constvalue.USER_CITY, user.getCity());
                                    mcommon.setSession(Constvalue.USER_STATE, user.getState());
                                    mcommon.setSession(Constvalue.USER_COUNTRY, user.getCountry());
                                    mcommon.setSession(Constvalue.IS_ADMIN, "0");

                                    // The extension is the text after the last '.'. Example:
                                    // "img/photo.jpg" splits into "img/photo" and "jpg". A URL
                                    // with commas splits at those too. A null URL counts as empty.
                                    String[] Imagepath = (user.getFullUrl() == null ? "" : user.getFullUrl()).replace('.', ',').split(",");
                                    String FileFormat = Imagepath[Imagepath.length - 1];

                                    // Only exact lowercase jpg, png or jpeg are kept. For example
                                    // "photo.JPG" ends in "JPG", so an empty profile path is
                                    // stored.
                                    if (FileFormat.equals("jpg") || FileFormat.equals("png") || FileFormat.equals("jpeg")) {
                                        mcommon.setSession(Constvalue.USER_PROFILE, user.getFullUrl());
                                    } else {
                                        mcommon.setSession(Constvalue.USER_PROFILE, "");
                                    }

                                    mcommon.setSession(Constvalue.USER_MOBILE, user.getMobile());

                                    Intent intent = new Intent(OTPActivity.this, SplashActivity.class);
                                    // These flags start SplashActivity in a fresh task and clear
                                    // the existing stack, so pressing back from it cannot return
                                    // here; finish() also closes this screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    onClickAnimation();
                                    mProgressbar.setVisibility(View.GONE);
                                    finish();
                                } else {
                                    Toast.makeText(OTPActivity.this, user.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                // Reached after a rejected code as well; the success branch has
                                // already hidden the bar before finish().
                                mProgressbar.setVisibility(View.GONE);
                            } catch (Exception e) {
                                btnverify.setEnabled(true);
                                Toast.makeText(OTPActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                mProgressbar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginModel> call, Throwable t) {
                            btnverify.setEnabled(true);
                            Toast.makeText(OTPActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                            mProgressbar.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception ex) {
                    btnverify.setEnabled(true);
                    mProgressbar.setVisibility(View.GONE);
                    ex.printStackTrace();
                }
            } else {
                btnverify.setEnabled(true);
                Common.setToastMessage(OTPActivity.this, findViewById(R.id.otplayout), "Please enable internet to get updated data.");
            }
        }
    }

    /**
     * Sends the same GetResendOtp request as getLoginDetails, but success only shows a toast and
     * never calls verify. Any other response shows nothing.
     */
    private void getLoginDetailsFromRegistration() {
        mProgressbar.setVisibility(View.VISIBLE);
        try {
            ((MyApplication) getApplicationContext())
                    .getRetroFitInterface()
                    .GetResendOtp(mNumber, "0", "4", DeviceId, Constvalue.APP_NAME, Constvalue.PLATFORM).enqueue(new Callback<LoginModel>() {
                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    try {
                        LoginModel user = response.body();
                        if (user.getResponse().equalsIgnoreCase("1")) {
                            // "2" gives the email PIN wording; every other country value, "1"
                            // included, gives the SMS wording.
                            if (country.equals("2")) {
                                Toast.makeText(OTPActivity.this, "PIN sent successfully to registered email!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(OTPActivity.this, "OTP sent successfully", Toast.LENGTH_SHORT).show();
                            }
                        }
                        mProgressbar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.e("LoginFromRegistration", e.getMessage());
                        mProgressbar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    Log.e("LoginFromRegistration", String.valueOf(t.getMessage()));
                    mProgressbar.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            mProgressbar.setVisibility(View.GONE);
            Log.e("LoginFromRegistration", ex.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The toolbar up arrow goes through onBackPressed, so it too closes the email panel
            // first instead of leaving.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                onBackClickAnimation();
            }

        } catch (Exception ex) {
            Common.writelog("onOptionsItem:534:ErrorMsg::", ex.getMessage());
        }

        // super is called for every item, home included, after the handling above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While the email panel is open, back restores the code-entry views instead of closing the
        // screen.
        if(Forotlayout.getVisibility()==View.VISIBLE){
            verifytxtlayout.setVisibility(View.VISIBLE);
            otpLinear.setVisibility(View.VISIBLE);
            btnverify.setVisibility(View.VISIBLE);
            forgottxtview.setVisibility(View.VISIBLE);
            Forotlayout.setVisibility(View.GONE);
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Spreads an incoming code over the boxes: characters 0 to 4 go to boxes 1 to 5 and the rest,
     * possibly more than one character, to box 6. For example "482913" gives 4, 8, 2, 9, 1, 3, and
     * filling box 6 last fires its watcher with all six set, which submits. A message shorter than
     * 5 characters throws in substring after the earlier boxes are filled, and the catch logs it.
     */
    public void recivedSms(String message) {
        try {


            if (message != null && !message.isEmpty()) {
                otp1.setText(message.substring(0, 1));
                otp2.setText(message.substring(1, 2));
                otp3.setText(message.substring(2, 3));
                otp4.setText(message.substring(3, 4));
                otp5.setText(message.substring(4, 5));
                otp6.setText(message.substring(5));
                Toast.makeText(this, "" + otp6, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // The message is logged through both Common logging methods with the tag, so a bad
            // input can be traced.
            Common.Logwrite(tag, "recivedSms() 312 :OPT Set in the EditText:OTP:" + message + ": Error: " + ex.getMessage());
            Common.writelog(tag, "recivedSms() 312 :OPT Set in the EditText:OTP:" + message + ": Error: " + ex.getMessage());
        }
    }

}
