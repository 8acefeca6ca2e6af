/*
 * Shows the signed-in user's feedback list from the server, with a button that opens
 * FeedbackActivity to add a new one. getFeeedback runs once from onCreate and again each time a
 * "RefershFeedback" broadcast arrives while the receiver is registered, which is from onResume
 * until onDestroy. Each reply either fills the RecyclerView through a new FeedbackAdapter or shows
 * the empty layout, and the progress bar is hidden again on each reply, failure and error path.
 * When the screen was opened with the extra fromNotification set to "1", going back also starts
 * DashboardActivity.
 */
package com.jalsalio.kumkummandir.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalsalio.kumkummandir.Adapter.FeedbackAdapter;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.Feedbackmodal;
import com.jalsalio.kumkummandir.utils.Constvalue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackHistory extends BaseActivity implements View.OnClickListener {

    FloatingActionButton btnAddFeedback;
    RecyclerView rc_fbkList;
    ProgressBar progressbarFbkHistory;
    Common common;
    FeedbackAdapter feedbackAdapter;
    LinearLayout empty_feedback;
    /**
     * Created with the field, so it already exists when onResume registers it for the
     * "RefershFeedback" action and when onDestroy unregisters it.
     */
    private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // FeedbackActivity sent a new feedback: reload the list
            getFeeedback();
        }
    };
    /**
     * Starts empty so onBackPressed can compare it even when the screen was opened without extras.
     */
    String fromNotification = "";
    /**
     * Set to false as soon as the first feedback reply arrives, before its body is checked.
     */
    Boolean isFirstTime = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_history);
        try {
            // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                setTitle("Feedback");
            }
            if (getIntent().getExtras() != null) {
                fromNotification = getIntent().getExtras().getString("fromNotification", "");
            }
            // Common has to exist before getFeeedback runs, because the request reads USER_ID from
            // its session.
            common = new Common(this);
            btnAddFeedback = findViewById(R.id.btnAddFeedback);
            progressbarFbkHistory = findViewById(R.id.progressbar);
            empty_feedback = findViewById(R.id.empty_feedback);
            rc_fbkList = findViewById(R.id.rc_fbkList);
            rc_fbkList.setLayoutManager(new LinearLayoutManager(this));
            // All views are looked up first, because the callbacks in getFeeedback change the
            // progress bar, the list and the empty layout.
            getFeeedback();

            btnAddFeedback.setOnClickListener(this::onClick);
        } catch (Exception e) {
            Common.writelog("onCreate:74:ErrorMsg::", e.getMessage());
        }
    }

    /**
     * Sends the session USER_ID, app name, app version, code version, platform and a final "0"
     * through Retrofit with enqueue, so the method returns at once and the result is handled later
     * in the callbacks. Offline, it shows no spinner and hands over to Common.AppNoInternetScreen,
     * passing SplashCarshFlag parsed as an int and "SplashActivity".
     */
    public void getFeeedback() {
        try {

            if (Common.isOnline(this)) {
                progressbarFbkHistory.setVisibility(View.VISIBLE);
                try {
                    ((MyApplication) getApplicationContext()).getRetroFitInterface().GetFeedbackList(common.getSession(Constvalue.USER_ID), Constvalue.APP_NAME, Common.GetAppVersion(this), Constvalue.CODE_VERSION, Constvalue.PLATFORM,"0").enqueue(new Callback<Feedbackmodal>() {
                        @Override
                        public void onResponse(Call<Feedbackmodal> call, Response<Feedbackmodal> response) {
                            Feedbackmodal feedbackmodal = response.body();
                            try {
                                isFirstTime = false;

                                // Only a response field equal to "1", ignoring case, counts as
                                // having data. Null, empty or any other value hides the list and
                                // shows the empty layout.
                                if (feedbackmodal.getResponse() != null && !feedbackmodal.getResponse().isEmpty() && feedbackmodal.getResponse().equalsIgnoreCase("1")) {
                                    empty_feedback.setVisibility(View.GONE);
                                    rc_fbkList.setVisibility(View.VISIBLE);
                                    // A new adapter is built for each reply and replaces the old
                                    // one, so a reload after the broadcast shows the full fresh
                                    // list.
                                    feedbackAdapter = new FeedbackAdapter(FeedbackHistory.this, feedbackmodal.getFeedbackList(), "0",0);
                                    rc_fbkList.setAdapter(feedbackAdapter);
                                } else {
                                    progressbarFbkHistory.setVisibility(View.GONE);
                                    empty_feedback.setVisibility(View.VISIBLE);
                                    rc_fbkList.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                progressbarFbkHistory.setVisibility(View.GONE);
                                Common.writelog("getFeeedback:92:ErrorMsg::", e.getMessage());
                            }
                            // Runs after both branches and after a caught exception, so the
                            // spinner is also hidden on the success path, which does not hide it
                            // itself.
                            progressbarFbkHistory.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Call<Feedbackmodal> call, Throwable t) {
                            progressbarFbkHistory.setVisibility(View.GONE);
                            // A network or conversion failure only shows a short "Failed" toast.
                            // The list keeps whatever it showed before.
                            Toast.makeText(FeedbackHistory.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (Exception e) {
                    progressbarFbkHistory.setVisibility(View.GONE);
                    Common.writelog("getFeeedback:104:ErrorMsg::", e.getMessage());
                }

            } else {
                progressbarFbkHistory.setVisibility(View.GONE);
                Common.AppNoInternetScreen(this, this, Integer.parseInt(Constvalue.SplashCarshFlag), "SplashActivity");
            }
        } catch (Exception e) {
            progressbarFbkHistory.setVisibility(View.GONE);
            Common.writelog("getFeeedback:115:ErrorMsg::", e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnAddFeedback) {
            Intent intent = new Intent(FeedbackHistory.this, FeedbackActivity.class);
            intent.putExtra("fromLogin", "0");
            startActivity(intent);
            onClickAnimation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered again each time the screen resumes. The three-argument
        // registerReceiver overload exists from API 26 (O), and RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app. Older versions use the two-argument form.
        IntentFilter filter = new IntentFilter("RefershFeedback");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mBroadCastReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadCastReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadCastReceiver != null) {
            unregisterReceiver(mBroadCastReceiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button runs the same path as the back key, including the jump to the
        // dashboard for notification launches.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // For a launch from a notification ("1"), DashboardActivity is started with isDirect "1"
        // before this screen finishes. Any other value only finishes this screen.
        if (fromNotification != null && fromNotification.equalsIgnoreCase("1")) {
            Intent intent = new Intent(FeedbackHistory.this, DashboardActivity.class);
            intent.putExtra("isDirect", "1");
            startActivity(intent);
        }
        finish();
        onBackClickAnimation();
    }
}
