/*
 * The submit button checks the subject and then the message, and stops at the first empty one with
 * an error on that field. Only then does it call sendFeedback. sendFeedback chooses where the name
 * and mobile number come from and disables the button while the request runs. Every callback and
 * the exception path enable the button again; a "1" reply also closes the screen.
 */
package com.jalsalio.kumkummandir.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.TempleListModal;
import com.jalsalio.kumkummandir.utils.Constvalue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The feedback form: a subject and a message, sent with the user's details. From the login screen
 * (extra "fromLogin" "1") nobody is signed in, so the name and mobile number are asked; otherwise
 * they come from the session. A sent feedback tells FeedbackHistory to reload ("RefershFeedback").
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * tag is used in log entries and passed to the no-internet screen.
     */
    String tag = "FeedbackActivity", fromLogin = "";
    LinearLayout lytUser;
    EditText edtName, edtMobile, edtSubject, edtMessage;
    Button btnSubmit;
    ProgressBar progressbar;
    Common common;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("Feedback");
        }
        if (getIntent().getExtras() != null) {
            fromLogin = getIntent().getExtras().getString("fromLogin", "");
        }
        common = new Common(this);
        lytUser = findViewById(R.id.lytUser);
        edtName = findViewById(R.id.edtName);
        edtMobile = findViewById(R.id.edtMobile);
        edtSubject = findViewById(R.id.edtSubject);
        edtMessage = findViewById(R.id.edtMessage);
        btnSubmit = findViewById(R.id.btnSubmit);
        progressbar = findViewById(R.id.progressbar);
        // The name and mobile fields are shown only when fromLogin is "1".
        lytUser.setVisibility(fromLogin.equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);

        btnSubmit.setOnClickListener(v -> {
            // Trimmed first, so text of only spaces counts as empty.
            if (edtSubject.getText().toString().trim().isEmpty()) {
                edtSubject.setError("Please enter the subject!");
            } else if (edtMessage.getText().toString().trim().isEmpty()) {
                edtMessage.setError("Please enter the message!");
            } else {
                sendFeedback();
            }
        });
    }

    private void sendFeedback() {
        try {
            if (Common.isOnline(this)) {
                // The three session parts are joined with single spaces. For example, first "A",
                // middle "" and last "B" give "A  B" with two spaces.
                String name = common.getSession(Constvalue.USER_FNAME) + " " + common.getSession(Constvalue.USER_MNAME) + " " + common.getSession(Constvalue.USER_LNAME);
                String mobile = common.getSession(Constvalue.COMMON_MOBILEKEY);
                // The typed values replace the session ones as they are, even when empty.
                if (fromLogin.equalsIgnoreCase("1")) {
                    name = edtName.getText().toString().trim();
                    mobile = edtMobile.getText().toString().trim();
                }
                progressbar.setVisibility(View.VISIBLE);
                // Keeps repeat taps from sending the same feedback twice while the request is in
                // flight.
                btnSubmit.setClickable(false);
                ((MyApplication) getApplicationContext()).getRetroFitInterface().SetFeedback_V1(common.getSession(Constvalue.USER_ID),
                        name,
                        mobile,
                        edtSubject.getText().toString().trim(),
                        edtMessage.getText().toString().trim(),
                        Common.getDeviceId(this),
                        Common.getDeviceDetails(this),
                        Constvalue.APP_NAME,
                        Common.GetAppVersion(this),
                        Constvalue.CODE_VERSION,
                        Constvalue.PLATFORM).enqueue(new Callback<TempleListModal>() {
                    @Override
                    public void onResponse(Call<TempleListModal> call, Response<TempleListModal> response) {
                        progressbar.setVisibility(View.GONE);
                        btnSubmit.setClickable(true);
                        TempleListModal result = response.body();
                        // Both the body and its response field are checked before the comparison,
                        // so a partial reply does not throw.
                        if (result != null && result.getResponse() != null && result.getResponse().equalsIgnoreCase("1")) {
                            Toast.makeText(FeedbackActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            // Sent before finish so the history list reloads while this screen
                            // closes.
                            sendBroadcast(new Intent("RefershFeedback"));
                            finish();
                            onBackClickAnimation();
                        } else if (result != null) {
                            Toast.makeText(FeedbackActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<TempleListModal> call, Throwable t) {
                        progressbar.setVisibility(View.GONE);
                        btnSubmit.setClickable(true);
                        Toast.makeText(FeedbackActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Offline, nothing is sent and the no-internet screen is shown instead.
                Common.AppNoInternetScreen(this, this, Integer.parseInt(Constvalue.CarshFlag), tag);
            }
        } catch (Exception e) {
            // Enables the button again so a failed attempt does not leave the form stuck.
            progressbar.setVisibility(View.GONE);
            btnSubmit.setClickable(true);
            Common.writelog(tag, "sendFeedback:" + e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBackClickAnimation();
    }
}
