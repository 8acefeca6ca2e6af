/*
 * Lets an admin fill in one file's names and video URL, attach up to two documents from the
 * device, upload them and then save the record. onCreate fills the form from the intent extras and
 * calls getFtpDetails, whose callback stores the storage credentials and upload location in
 * fields. The save button checks those fields before it starts UploadFileTask. The task uploads on
 * a background thread and writes the generated keys into mFileKey and mAudioKey, and its
 * onPostExecute calls insertFile, which sends those keys with the form text. Picker results are
 * first copied into the app's own files folder, so the task reads local paths.
 */
package com.jalsalio.kumkummandir.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.jalsalio.kumkummandir.model.LoginModel;
import com.jalsalio.kumkummandir.model.UploadPhotosModel;
import com.jalsalio.kumkummandir.utils.Constvalue;
import com.jalsalio.kumkummandir.utils.Fileutils;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Admin form to add a file to a folder (mainModuleId, mParentFolderId) or, with toUpdate "1", to
 * edit one (fileId and its current names and URLs): the two names, a picture or PDF and an audio
 * file picked on the device, and a YouTube URL. The picked files go to S3, then
 * InsertUpdateAdminFile_V1 saves the file and "RefershFileList" tells the folder list to reload.
 */
public class AdminAddFileActivity extends BaseActivity {
    /**
     * Request codes that tell onActivityResult which slot, the picture or PDF slot or the audio
     * slot, a picked document fills.
     */
    private static final int PICK_FILE = 1, PICK_AUDIO = 2;
    EditText mEnglishName, mGujaratiName, mVideoUrl;
    TextView mFileName, mAudioName;
    Button mSaveBtn;
    ProgressBar mProgressBar;
    Common common;
    /**
     * toUpdate "1" means edit and anything else means add. The empty defaults are sent unchanged
     * to insertFile when an extra is absent.
     */
    String mainModuleId = "", mParentFolderId = "", fileId = "", toUpdate = "";
    /**
     * Files picked on the device, and the S3 keys they are uploaded under.
     */
    String mFilePath = "", mAudioPath = "", mFileKey = "", mAudioKey = "";
    /**
     * Filled only by a successful getFtpDetails response. Until then uploadConfig stays empty and
     * the save button refuses to upload any picked document.
     */
    String key = "", secret = "", uploadConfig = "", bucket = "", bobucket = "", boid = "", bokey = "", endpoint = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_add_file);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        common = new Common(this);
        mEnglishName = findViewById(R.id.englishName);
        mGujaratiName = findViewById(R.id.gujaratiName);
        mVideoUrl = findViewById(R.id.videoUrl);
        mFileName = findViewById(R.id.fileName);
        mAudioName = findViewById(R.id.audioName);
        mSaveBtn = findViewById(R.id.saveFile);
        mProgressBar = findViewById(R.id.progressbar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mainModuleId = extras.getString("mainModuleId", "");
            mParentFolderId = extras.getString("mParentFolderId", "");
            fileId = extras.getString("fileId", "");
            toUpdate = extras.getString("toUpdate", "");
            mEnglishName.setText(extras.getString("englishfileName", ""));
            mGujaratiName.setText(extras.getString("gujaratifileName", ""));
            mVideoUrl.setText(extras.getString("videoUrl", ""));
            // a PDF file's imageUrl is the PDF itself
            mFileName.setText(new File(extras.getString("imageUrl", "")).getName());
            // With no audioUrl extra, new File("").getName() is empty, so the label stays blank.
            mAudioName.setText(new File(extras.getString("audioUrl", "")).getName());
        }
        setTitle(toUpdate.equalsIgnoreCase("1") ? getString(R.string.file_edit_title) : getString(R.string.file_add_title));

        findViewById(R.id.selectFile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(new String[]{"image/*", "application/pdf"}, PICK_FILE);
            }
        });
        findViewById(R.id.selectAudio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(new String[]{"audio/*"}, PICK_AUDIO);
            }
        });
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one of the two names is required; the form passes this check when either
                // one has text.
                if (mEnglishName.getText().toString().isEmpty() && mGujaratiName.getText().toString().isEmpty()) {
                    Toast.makeText(AdminAddFileActivity.this, "Please Enter File name!", Toast.LENGTH_SHORT).show();
                } else if ((uploadConfig == null || uploadConfig.isEmpty()) && !(mFilePath + mAudioPath).isEmpty()) {
                    // Without the storage details the picked files would not be uploaded: they are asked for again.
                    Toast.makeText(AdminAddFileActivity.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                    getFtpDetails();
                } else {
                    // Blocks a second tap from starting another upload. The button is enabled
                    // again on a failed upload or when insertFile gets an answer.
                    mSaveBtn.setClickable(false);
                    new UploadFileTask().execute();
                }
            }
        });
        // Runs at start so the storage details are usually ready before the admin taps save.
        getFtpDetails();
    }

    private void pick(String[] types, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Copies the picked document into the app's Temp_Docs folder, from where it is uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled picker or an empty result changes nothing, so an earlier selection is
            // kept.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                Uri uri = data.getData();
                String name = Fileutils.FileUtils.getFileName(this, uri);
                File file = new File(getExternalFilesDir(null) + Constvalue.DATA_FOLDER + name);
                saveFileToDataFolder(uri, file, this);
                // The request code decides whether the copy becomes the picture/PDF or the audio,
                // and the label shows its name.
                if (requestCode == PICK_FILE) {
                    mFilePath = file.getPath();
                    mFileName.setText(name);
                } else if (requestCode == PICK_AUDIO) {
                    mAudioPath = file.getPath();
                    mAudioName.setText(name);
                }
            }
        } catch (Exception e) {
            // A failed copy is only logged, and the earlier path for that slot stays in place.
            Common.writelog("AdminAddFileActivity", "onActivityResult:" + e.getMessage());
        }
    }

    /**
     * The storage keys, buckets, endpoint and upload location the uploads use.
     */
    private void getFtpDetails() {
        try {
            if (Common.isOnline(this)) {
                MyApplication app = (MyApplication) getApplicationContext();
                app.getRetroFitInterface().GetS3Details(common.getSession(Constvalue.USER_ID), "0", Common.getDeviceId(this), Constvalue.APP_NAME, Common.GetAppVersion(this), Constvalue.CODE_VERSION, Constvalue.PLATFORM).enqueue(new Callback<UploadPhotosModel>() {
                    @Override
                    public void onResponse(Call<UploadPhotosModel> call, Response<UploadPhotosModel> response) {
                        try {
                            UploadPhotosModel returnValue = response.body();
                            // A reply other than "1" leaves every field empty. A null body throws
                            // inside the try and is only logged.
                            if (returnValue.getResponse().equalsIgnoreCase("1")) {
                                // These eight values are passed unchanged to each uploadFileInS3
                                // call in UploadFileTask.
                                key = returnValue.getId();
                                secret = returnValue.getSecretKey();
                                bucket = returnValue.getBucket();
                                boid = returnValue.getS3_Access_Key_DigitalOcean();
                                bokey = returnValue.getS3_Secret_Key_DigitalOcean();
                                uploadConfig = returnValue.getUploadLocation();
                                endpoint = returnValue.getEndPointURL_DigitalOcean();
                                bobucket = returnValue.getbucket_DigitalOcean();
                            }
                        } catch (Exception e) {
                            Common.writelog("AdminAddFileActivity", "getFtpDetails:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadPhotosModel> call, Throwable t) {
                        Common.writelog("AdminAddFileActivity", "getFtpDetails:" + t.getMessage());
                    }
                });
            } else {
                // Offline, no storage details are fetched; the no-internet screen is shown
                // instead.
                Common.AppNoInternetScreen(this, this, Integer.parseInt(Constvalue.SplashCarshFlag), "AdminAddFileActivity");
            }
        } catch (Exception e) {
            Common.writelog("AdminAddFileActivity", "getFtpDetails:" + e.getMessage());
        }
    }

    /**
     * Uploads the picked files off the main thread, each under a key made of the time and its
     * name, then saves the file.
     */
    private class UploadFileTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the spinner is visible for the
            // whole upload.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (!mFilePath.isEmpty()) {
                    // The key is the current tick count, an underscore and the local name, e.g. a
                    // tick count plus "_bhajan.mp3". Two uploads of the same name therefore get
                    // different keys.
                    mFileKey = Common.GetTimeTicks() + "_" + new File(mFilePath).getName();
                    common.uploadFileInS3(AdminAddFileActivity.this, mFilePath, mFileKey, key, secret, uploadConfig, bucket, bobucket, boid, bokey, endpoint);
                }
                // Independent of the first upload. When neither document was picked, both blocks
                // are skipped and the task still returns "true", so only the form text is saved.
                if (!mAudioPath.isEmpty()) {
                    mAudioKey = Common.GetTimeTicks() + "_" + new File(mAudioPath).getName();
                    common.uploadFileInS3(AdminAddFileActivity.this, mAudioPath, mAudioKey, key, secret, uploadConfig, bucket, bobucket, boid, bokey, endpoint);
                }
                return "true";
            } catch (Exception e) {
                // An exception from either upload ends the task with "false" and insertFile is not
                // called.
                Common.writelog("AdminAddFileActivity", "UploadFileTask:" + e.getMessage());
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            // On success the spinner stays visible; insertFile's callbacks hide it.
            if (result.equalsIgnoreCase("true")) {
                insertFile();
            } else {
                mProgressBar.setVisibility(View.GONE);
                mSaveBtn.setClickable(true);
                Toast.makeText(AdminAddFileActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds the file (forInsert "1") or updates fileId. Only a newly picked file or audio replaces
     * the stored one; the video URL is always sent.
     */
    private void insertFile() {
        try {
            MyApplication app = (MyApplication) getApplicationContext();
            // forInsert is the reverse of toUpdate: "0" when editing and "1" when adding. Each
            // "has new file" flag is "1" only when its key was set by this save.
            app.getRetroFitInterface().AdminInsertFile(mEnglishName.getText().toString(), mGujaratiName.getText().toString(), fileId, mParentFolderId, mainModuleId,
                    toUpdate.equalsIgnoreCase("1") ? "0" : "1", mFileKey, mAudioKey, mVideoUrl.getText().toString(),
                    mFileKey.isEmpty() ? "0" : "1", mAudioKey.isEmpty() ? "0" : "1", "1",
                    Constvalue.APP_NAME, Common.GetAppVersion(this), Constvalue.CODE_VERSION, Constvalue.PLATFORM).enqueue(new Callback<LoginModel>() {
                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    mProgressBar.setVisibility(View.GONE);
                    mSaveBtn.setClickable(true);
                    LoginModel loginModel = response.body();
                    // A null body or a reply other than "1" keeps the form open, with the button
                    // enabled again, so the admin can retry.
                    if (loginModel != null && "1".equalsIgnoreCase(loginModel.getResponse())) {
                        Toast.makeText(AdminAddFileActivity.this, "File Saved Successfully", Toast.LENGTH_SHORT).show();
                        Intent refresh = new Intent("RefershFileList");
                        // Limits the broadcast to receivers in this app's own package.
                        refresh.setPackage(getPackageName());
                        sendBroadcast(refresh);
                        finish();
                        onBackClickAnimation();
                    } else {
                        Toast.makeText(AdminAddFileActivity.this, loginModel != null ? loginModel.getMessage() : "Failed", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    mProgressBar.setVisibility(View.GONE);
                    mSaveBtn.setClickable(true);
                    Toast.makeText(AdminAddFileActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            mProgressBar.setVisibility(View.GONE);
            Common.writelog("AdminAddFileActivity", "insertFile:" + e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow behaves like Back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
