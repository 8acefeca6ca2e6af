/*
 * Collects a message and optional attachments, then sends it for the class sections passed in
 * through ClassSecString. Picking a PDF, image or audio file opens a content chooser, and its
 * result stores a local path and shows the file name. Pressing send first checks there is
 * something to send. It then fetches storage details with GetS3Details and keeps them in the
 * key-to-endpoint fields. Only after that response does sendMessage upload each picked file and
 * post everything with SendMessageWithAllPost. The progress bar and the disabled send button mark
 * a request in flight until the send finishes or fails.
 */
package com.jalsalio.kumkummandir.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.SendMessageModal;
import com.jalsalio.kumkummandir.model.UploadPhotosModel;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Composes a message for the class sections chosen in MessageClassSectionActivity (extra
 * "ClassSecString"): its text, a PDF, an image and an audio file picked on the device and uploaded
 * to storage, and a YouTube link. The attachments go out as their storage URLs.
 */
public class MessageActivity extends BaseActivity {

    /**
     * Request codes handed to startActivityForResult and matched in onActivityResult to tell which
     * picker returned, so each must differ from the others.
     */
    private static final int PICK_PDF = 1, PICK_IMAGE = 2, PICK_AUDIO = 3;
    String tag = "MessageActivity";
    EditText edtMessage, edtVideoUrl;
    TextView txtPdf, txtImage, txtAudio;
    Button btnSend;
    ProgressBar progressbar;
    Common common;
    /**
     * Paths start as "" rather than null so the isEmpty checks in the send button and in upload()
     * work before anything is picked; classSecString is replaced by the intent extra in onCreate.
     */
    String classSecString = "", pdfPath = "", imgPath = "", audioPath = "";
    /**
     * These stay "" until a successful GetS3Details response fills them; upload() passes all of
     * them to the S3 upload call and builds the file URL from endpoint and bobucket.
     */
    String key = "", secret = "", uploadConfig = "", bucket = "", bobucket = "", boid = "", bokey = "", endpoint = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("Send Message");
        }
        common = new Common(this);
        // Passed to the server unchanged as the message's target sections.
        classSecString = getIntent().getStringExtra("ClassSecString");
        edtMessage = findViewById(R.id.edtMessage);
        edtVideoUrl = findViewById(R.id.edtVideoUrl);
        txtPdf = findViewById(R.id.txtPdf);
        txtImage = findViewById(R.id.txtImage);
        txtAudio = findViewById(R.id.txtAudio);
        btnSend = findViewById(R.id.btnSend);
        progressbar = findViewById(R.id.progressbar);

        txtPdf.setOnClickListener(v -> pickFile("application/pdf", PICK_PDF));
        txtImage.setOnClickListener(v -> pickFile("image/*", PICK_IMAGE));
        txtAudio.setOnClickListener(v -> pickFile("audio/*", PICK_AUDIO));
        btnSend.setOnClickListener(v -> {
            // A message needs its text or at least one attachment.
            if (edtMessage.getText().toString().trim().isEmpty() && edtVideoUrl.getText().toString().trim().isEmpty()
                    && pdfPath.isEmpty() && imgPath.isEmpty() && audioPath.isEmpty()) {
                // Text and link made only of spaces count as empty because of trim(), and a
                // message with only a YouTube link passes the check.
                edtMessage.setError("Please enter the message!");
            } else {
                // Nothing is uploaded here; getFtpDetails fetches the storage details first and
                // calls sendMessage from its response.
                getFtpDetails();
            }
        });
    }

    /**
     * ACTION_GET_CONTENT with a MIME type lets the user choose a file of that kind, and the
     * request code comes back in onActivityResult to say which slot it fills.
     */
    private void pickFile(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser gives a non-OK result or no data, so any earlier pick stays as it
        // was.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // If getPath throws, or returns null so that new File(path) throws
                // NullPointerException, the catch logs it and the earlier pick for that slot
                // stays.
                String path = common.getPath(data.getData());
                String name = new File(path).getName();
                if (requestCode == PICK_PDF) {
                    pdfPath = path;
                    txtPdf.setText(name);
                } else if (requestCode == PICK_IMAGE) {
                    imgPath = path;
                    txtImage.setText(name);
                } else if (requestCode == PICK_AUDIO) {
                    audioPath = path;
                    txtAudio.setText(name);
                }
            } catch (Exception e) {
                Common.writelog(tag, "onActivityResult:" + e.getMessage());
            }
        }
    }

    /** Uploads a picked file to storage and gives its URL, or "" when nothing was picked. */
    private String upload(String path) {
        if (path.isEmpty()) {
            return "";
        }
        // The tick-count prefix gives the same file name a different storage name when it is
        // uploaded at a different tick, e.g. a.pdf at tick 123 becomes 123_a.pdf.
        String fileName = Common.GetTimeTicks() + "_" + new File(path).getName();
        common.uploadFileInS3(this, path, fileName, key, secret, uploadConfig, bucket, bobucket, boid, bokey, endpoint);
        return endpoint + "/" + bobucket + "/" + fileName;
    }

    private void sendMessage() {
        // The three upload() calls run while the call's arguments are evaluated, before the
        // request is enqueued; a slot left empty sends "" in its place.
        try {
            ((MyApplication) getApplicationContext()).getRetroFitInterface().SendMessageWithAllPost(
                    edtMessage.getText().toString().trim(),
                    classSecString,
                    upload(pdfPath),
                    upload(imgPath),
                    upload(audioPath),
                    edtVideoUrl.getText().toString().trim(),
                    common.getSession(Constvalue.USER_ID),
                    "0", "1", "0", "0",
                    Common.GetAppVersion(this),
                    Constvalue.PLATFORM).enqueue(new Callback<SendMessageModal>() {
                @Override
                public void onResponse(Call<SendMessageModal> call, Response<SendMessageModal> response) {
                    progressbar.setVisibility(View.GONE);
                    btnSend.setClickable(true);
                    // Retrofit's body() is null for an unsuccessful HTTP status, so no toast shows
                    // in that case and only the spinner and button are reset.
                    SendMessageModal result = response.body();
                    // Only a response of "1", in any letter case, counts as success and closes the
                    // screen; any other body shows the server's message and keeps the form for
                    // another try.
                    if (result != null && result.getResponse() != null && result.getResponse().equalsIgnoreCase("1")) {
                        Toast.makeText(MessageActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                        // Plays the same exit animation that onBackPressed uses.
                        onBackClickAnimation();
                    } else if (result != null) {
                        Toast.makeText(MessageActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SendMessageModal> call, Throwable t) {
                    progressbar.setVisibility(View.GONE);
                    btnSend.setClickable(true);
                    Toast.makeText(MessageActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // A failure while building or enqueuing the call never reaches a callback, so the
            // spinner and button are reset here instead.
            progressbar.setVisibility(View.GONE);
            btnSend.setClickable(true);
            Common.writelog(tag, "sendMessage:" + e.getMessage());
        }
    }

    /**
     * Fetches the storage keys, buckets, endpoint and upload location, then uploads the picked files
     * and sends the message.
     */
    private void getFtpDetails() {
        try {
            // When offline, no request is made and the no-internet screen is shown instead.
            if (Common.isOnline(this)) {
                progressbar.setVisibility(View.VISIBLE);
                // The button stays disabled until a callback resets it, so a second tap cannot
                // start another request.
                btnSend.setClickable(false);
                ((MyApplication) getApplicationContext()).getRetroFitInterface().GetS3Details(common.getSession(Constvalue.USER_ID), "0", Common.getDeviceId(this), Constvalue.APP_NAME, Common.GetAppVersion(this), Constvalue.CODE_VERSION, Constvalue.PLATFORM)
                        .enqueue(new Callback<UploadPhotosModel>() {
                            @Override
                            public void onResponse(Call<UploadPhotosModel> call, Response<UploadPhotosModel> response) {
                                UploadPhotosModel returnValue = response.body();
                                // A "1" response stores the storage details for upload(); any
                                // other response still lets a text-only message go out, because
                                // upload() ignores them for an empty path.
                                if (returnValue != null && "1".equalsIgnoreCase(returnValue.getResponse())) {
                                    key = returnValue.getId();
                                    secret = returnValue.getSecretKey();
                                    bucket = returnValue.getBucket();
                                    boid = returnValue.getS3_Access_Key_DigitalOcean();
                                    bokey = returnValue.getS3_Secret_Key_DigitalOcean();
                                    uploadConfig = returnValue.getUploadLocation();
                                    endpoint = returnValue.getEndPointURL_DigitalOcean();
                                    bobucket = returnValue.getbucket_DigitalOcean();
                                } else if (!(pdfPath + imgPath + audioPath).isEmpty()) {
                                    // Without the storage details the picked files would not be uploaded.
                                    progressbar.setVisibility(View.GONE);
                                    btnSend.setClickable(true);
                                    Toast.makeText(MessageActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Reached after a successful lookup, or after a failed one with
                                // nothing attached, in which case every upload() returns "".
                                sendMessage();
                            }

                            @Override
                            public void onFailure(Call<UploadPhotosModel> call, Throwable t) {
                                progressbar.setVisibility(View.GONE);
                                btnSend.setClickable(true);
                                Toast.makeText(MessageActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                Common.AppNoInternetScreen(this, this, Integer.parseInt(Constvalue.CarshFlag), tag);
            }
        } catch (Exception e) {
            Common.writelog(tag, "getFtpDetails:" + e.getMessage());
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
        // The base back handling runs first, then the same animation used after a successful send.
        onBackClickAnimation();
    }
}
