/*
 * Shows one feedback entry, whose fields all arrive as intent extras, and hides each row or label
 * whose value is empty. When isFrom is 0 and fromMenu is 1, a comment box is shown. Sending a
 * non-empty comment calls UpdateFeedback, which posts the comment together with the session user's
 * id and full name. On success it sets FeedbackAdminMenuActivity.isUpdate, so the list reloads in
 * its onResume, and then closes this screen. On failure it stays open and shows a toast.
 */
package com.jalsalio.kumkummandir.Activity;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.Feedbackmodal;
import com.jalsalio.kumkummandir.utils.Constvalue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLLMessageLayout;
    private LinearLayout mLlSubjectLayout;
    private LinearLayout mLLNumberLayout;
    TextView txtDate, txtsubject, txtFeedbackBy, txtFeedbackByMobile, txtDesc, txtComment, txtCommentDate, txtCommentBy;
    /**
     * Every string defaults to an empty string, so the isEmpty checks below mean the extra was
     * missing or blank.
     */
    String date = "", isAdmin = "", desc = "", sub = "", comment = "", commentOn = "", commentBy = "", feedbackBy = "", feedbackById = "", feedbackId = "", mobile = "", isFromNotification = "";
    ProgressBar progressbarFbkDetail;
    int isFrom = 0, fromMenu = 0;
    EditText edtComment;
    Button sendComment;
    Common common;
    View viewLine;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_feedback_layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("Feedback Detail");
        }
        // The activity must be started with extras, because getExtras() is dereferenced directly;
        // each individual field falls back to a default.
        date = getIntent().getExtras().getString("date", "");
        sub = getIntent().getExtras().getString("subject", "");
        desc = getIntent().getExtras().getString("detail", "");
        comment = getIntent().getExtras().getString("comment", "");
        commentOn = getIntent().getExtras().getString("commentOn", "");
        commentBy = getIntent().getExtras().getString("commentBy", "");
        feedbackBy = getIntent().getExtras().getString("feedbackBy", "");
        feedbackById = getIntent().getExtras().getString("feedbackById", "");
        feedbackId = getIntent().getExtras().getString("feedbackId", "");
        mobile = getIntent().getExtras().getString("mobile", "");
        isFromNotification = getIntent().getExtras().getString("isFromNotification", "");
        fromMenu = getIntent().getExtras().getInt("fromMenu", 0);
        // isFrom arrives as a string and is parsed. "0" or a missing value gives 0, "1" gives 1,
        // and a non-numeric value throws NumberFormatException here.
        isFrom = Integer.parseInt(getIntent().getExtras().getString("isFrom", "0"));

        isAdmin = getIntent().getExtras().getString("isAdmin", "");

        common = new Common(FeedbackDetailActivity.this);
        mLLNumberLayout = findViewById(R.id.LLNumberLayout);
        txtCommentBy = findViewById(R.id.txtCommentBy);
        txtFeedbackBy = findViewById(R.id.txtFeedbackBy);
        txtFeedbackByMobile = findViewById(R.id.txtFeedbackByMobile);
        txtDesc = findViewById(R.id.txtDesc);
        viewLine = findViewById(R.id.viewLine);

        txtsubject = findViewById(R.id.txtsubject);
        txtCommentDate = findViewById(R.id.txtCommentDate);
        txtComment = findViewById(R.id.txtComment);
        mLLMessageLayout = findViewById(R.id.LLMessageLayout);
        mLlSubjectLayout = findViewById(R.id.LLSubjectLayout);
        txtDate = findViewById(R.id.txtDate);
        progressbarFbkDetail = (ProgressBar) findViewById(R.id.progressbar);
        edtComment = (EditText) findViewById(R.id.edtComment);
        sendComment = (Button) findViewById(R.id.sendComment);

        if (!date.isEmpty()) {
            // The date is rendered as HTML, so tags in it are interpreted rather than shown as
            // text.
            txtDate.setText(Html.fromHtml(date));
            txtDate.setVisibility(View.VISIBLE);
        } else {
            txtDate.setVisibility(View.GONE);
        }

        if (!desc.isEmpty()) {
            // The ": " prefix follows a label that is already in the layout row.
            txtDesc.setText(": " + desc);
            mLLMessageLayout.setVisibility(View.VISIBLE);
        } else {
            mLLMessageLayout.setVisibility(View.GONE);
        }
        if (!sub.isEmpty()) {
            txtsubject.setText(": " + sub);
            mLlSubjectLayout.setVisibility(View.VISIBLE);
        } else {
            mLlSubjectLayout.setVisibility(View.GONE);
        }
        // The comment, comment date and comment author blocks are only ever made visible, never
        // hidden, so their hidden state comes from the layout. The divider line is shown if any of
        // the three has a value.
        if (!comment.isEmpty()) {
            txtComment.setVisibility(View.VISIBLE);
            txtComment.setText(Html.fromHtml("<b> Comment : </b>" + comment));
            viewLine.setVisibility(View.VISIBLE);
        }
        if (!commentOn.isEmpty()) {
            txtCommentDate.setVisibility(View.VISIBLE);
            txtCommentDate.setText(commentOn);
            viewLine.setVisibility(View.VISIBLE);
        }
        if (!mobile.isEmpty()) {
            mLLNumberLayout.setVisibility(View.VISIBLE);
            txtFeedbackByMobile.setText(": " + mobile);
        } else {
            mLLNumberLayout.setVisibility(View.GONE);
        }
        if (!commentBy.isEmpty()) {
            txtCommentBy.setVisibility(View.VISIBLE);
            txtCommentBy.setText(Html.fromHtml("<b> Comment By : </b>" + commentBy));
            viewLine.setVisibility(View.VISIBLE);
        }
        // The comment box is only offered for pending feedback opened from the menu
        if (isFrom == 0 && fromMenu == 1) {
            sendComment.setVisibility(View.VISIBLE);
            edtComment.setVisibility(View.VISIBLE);
        } else {
            sendComment.setVisibility(View.GONE);
            edtComment.setVisibility(View.GONE);
        }

        // Admin-only adjustments. The submitter's name is shown, and the comment date is shown
        // only when commentBy is set. For example, if commentOn is set but commentBy is empty, an
        // admin sees no date even though the block above made it visible.
        if (!isAdmin.isEmpty() && isAdmin.equalsIgnoreCase("1")) {
            if (!feedbackBy.isEmpty()) {
                txtFeedbackBy.setText(Html.fromHtml("<b> Feedback By : </b>" + feedbackBy));
                txtFeedbackBy.setVisibility(View.VISIBLE);
            } else {
                txtFeedbackBy.setVisibility(View.GONE);
            }
            if (!commentBy.isEmpty()) {
                txtCommentBy.setText(Html.fromHtml("<b> Comment By : </b>" + commentBy));
                txtCommentDate.setVisibility(View.VISIBLE);
            } else {
                txtCommentDate.setVisibility(View.GONE);
            }
        }

        // The method reference calls this activity's own onClick, the same as passing this.
        sendComment.setOnClickListener(this::onClick);

    }


    /**
     * Sends the typed comment for feedbackId, along with the original author's id and the current
     * user's name built from first, middle and last names separated by spaces.
     */
    public void UpdateFeedback() {
        try {
            if (Common.isOnline(FeedbackDetailActivity.this)) {
                progressbarFbkDetail.setVisibility(View.VISIBLE);
                try {
                    ((MyApplication) getApplicationContext()).getRetroFitInterface().UpdateFeedbackList_V1(common.getSession(Constvalue.USER_ID),
                            common.getSession(Constvalue.USER_FNAME) + " " + common.getSession(Constvalue.USER_MNAME) + " " + common.getSession(Constvalue.USER_LNAME),
                            feedbackById,
                            feedbackId,
                            edtComment.getText().toString(),
                            Constvalue.APP_NAME,
                            Common.GetAppVersion(FeedbackDetailActivity.this),
                            Constvalue.CODE_VERSION,
                            Constvalue.PLATFORM).enqueue(new Callback<Feedbackmodal>() {
                        @Override
                        public void onResponse(Call<Feedbackmodal> call, Response<Feedbackmodal> response) {

                            Feedbackmodal apiResponseModel = response.body();
                            try {
                                // Success here needs exactly "1", compared with case.
                                if (apiResponseModel.getResponse() != null && !apiResponseModel.getResponse().isEmpty() && apiResponseModel.getResponse().equals("1")) {
                                    // The flag is set before finishing so the list screen sees it
                                    // in its onResume and reloads.
                                    FeedbackAdminMenuActivity.isUpdate = true;
                                    finish();
                                    onBackClickAnimation();
                                } else {
                                    // On the success path the progress bar is left visible because
                                    // the activity is closing.
                                    progressbarFbkDetail.setVisibility(View.GONE);
                                    Toast.makeText(FeedbackDetailActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                progressbarFbkDetail.setVisibility(View.GONE);
                                Common.writelog("UpdateFeedback:64:ErrorMsg::", ex.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<Feedbackmodal> call, Throwable t) {
                            progressbarFbkDetail.setVisibility(View.GONE);
                            Toast.makeText(FeedbackDetailActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception ex) {
                    progressbarFbkDetail.setVisibility(View.GONE);
                    Common.writelog("UpdateFeedback:77:ErrorMsg::", ex.getMessage());
                }
            } else {
                progressbarFbkDetail.setVisibility(View.GONE);
                // When offline, the update is not sent and the shared no-internet screen is shown
                // instead.
                Common.AppNoInternetScreen(FeedbackDetailActivity.this, FeedbackDetailActivity.this, Integer.parseInt(Constvalue.SplashCarshFlag), "FeedbackDetailActivity");
            }
        } catch (Exception ex) {
            progressbarFbkDetail.setVisibility(View.GONE);
            Common.writelog("UpdateFeedback:88:ErrorMsg::", ex.getMessage());
        }

    }

    @Override
    public void onClick(View v) {
        // Only the send button is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.sendComment:
                // Only a completely empty field is rejected; text that is only whitespace is still
                // sent.
                if (edtComment.getText() != null && !edtComment.getText().toString().isEmpty()) {
                    UpdateFeedback();
                } else {
                    edtComment.setError("Please enter the comment!");
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow reuses onBackPressed so the exit animation is played in one place.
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
