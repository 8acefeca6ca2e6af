/*
 * Lets the user tick class sections for a photo album and then uploads the album's images.
 * onCreate reads the album name, description, date and image paths from the intent, then starts
 * two independent requests: getFtpDetails for the storage credentials and getClassSecDetails for
 * the class list. The upload button encodes the ticked classes into photouploadString and runs
 * UploadPhotosTask, which rescales each image, writes it to external storage and starts a transfer
 * to one or both object-storage targets chosen by uploadConfig. Transfer listeners count
 * completions in shared activity fields, and when the count is reached uploadPhoto posts the album
 * record with the comma-joined file names; a five-minute timer marks the run as cancelled if that
 * never happens.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.jalsalio.kumkummandir.Adapter.ClassSecAdapter;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.SendMessageModal;
import com.jalsalio.kumkummandir.model.UploadPhotosModel;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State lives in activity fields that are shared by the click handler, the background task, the
 * transfer listeners and the Retrofit callbacks, so each upload run relies on doInBackground
 * resetting the counters and flags before any transfer starts.
 */
public class ClassSectionAlbumUploadActivity extends BaseActivity {
    RecyclerView classSecPhotoUploadrecyclerview;
    Button uploadbtn;
    ClassSecAdapter classSecAdapter;
    ProgressBar progressBar;
    Common common;
    /**
     * Filled only by a successful getFtpDetails response: two credential pairs, two bucket names,
     * the second target's endpoint and uploadConfig. uploadConfig stays empty until then, and the
     * upload button will not start while it is empty.
     */
    String mId = "", mKey = "", bucket = "", boKey = "", boid = "", endpoint = "", uploadConfig = "", bobucket = "";
    String mUserId = "";
    /**
     * The same list instance is handed to ClassSecAdapter, so getClassSecDetails refills it in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    ArrayList<SendMessageModal.ClassList> mClassArray = new ArrayList<>();
    /**
     * Image file paths from the "selectedPhotos" extra. This is null when the extra is absent, and
     * the upload button checks for that before using it.
     */
    ArrayList<String> mSelectedImagesArray = new ArrayList<>();
    String schoolid;
    Activity activity = this;
    ArrayList<String> mFileName = new ArrayList<>();
    private ProgressDialog pDialog;
    String mIsTimeWise = "false";
    String tag = "ClassSectionAlbumUploadActivity";
    /**
     * Encoded class selection, rebuilt on every click and sent to UploadPhotos together with the
     * album data.
     */
    String photouploadString = "";
    String mGroupId = "";
    String mFlag = "0";
    String mAlbumName = "";
    String mAlbumDesc = "";
    String selectedDate = "";
    /**
     * Comma-joined names of the uploaded files, for example "a.jpg,b.jpg". uploadPhoto sends this
     * as the album's file list.
     */
    String mFile = "";
    private Boolean isSuccessfull = false, isTaskCancelled = false;
    /**
     * count is how many transfer completions one run expects, and chkCount is how many the
     * listeners have seen so far; ic copies chkCount for the dialog progress.
     */
    private int chkCount = 0, count = 0, ic;
    /**
     * One-based index of the image the loop is working on. The timeout compares it with the image
     * count to tell whether the loop already reached the last image.
     */
    private int forLoopValue = 0;
    /**
     * 1000 * 60 * 5 = 300000 ms, which is five minutes after the click.
     */
    private final int UPLOAD_TIMEOUT = 1000 * 60 * 5;
    Boolean isBreak = false;
    /**
     * Ensures uploadPhoto runs once per run, even if two listeners both see chkCount reach count.
     */
    Boolean isServiceCalled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_section_album_upload);

        // Extras are read only when the intent carries some; otherwise the album fields keep their
        // empty defaults.
        if (getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()) {
            selectedDate = getIntent().getExtras().getString("selectedDate", "");
            mAlbumDesc = getIntent().getExtras().getString("albumDesc", "");
            mSelectedImagesArray = getIntent().getStringArrayListExtra("selectedPhotos");
            mAlbumName = getIntent().getExtras().getString("albumName", "");
        }
        Constvalue.setActionbar(getSupportActionBar(), this, this, "Select Class Section");

        progressBar = findViewById(R.id.progressbar);
        uploadbtn = findViewById(R.id.uploadbtn);

        common = new Common(ClassSectionAlbumUploadActivity.this);
        mUserId = common.getSession(Constvalue.USER_ID);

        classSecPhotoUploadrecyclerview = findViewById(R.id.classSecPhotoUploadrecyclerview);

        classSecPhotoUploadrecyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter is bound to the still-empty list, and rows appear when getClassSecDetails
        // fills that list and notifies the adapter.
        classSecAdapter = new ClassSecAdapter(ClassSectionAlbumUploadActivity.this, mClassArray);
        classSecPhotoUploadrecyclerview.setAdapter(classSecAdapter);
        // Both requests are asynchronous and may return in either order. Until getFtpDetails
        // succeeds, uploadConfig is empty and the upload button only asks for the details again.
        getFtpDetails();
        getClassSecDetails();
        uploadbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photouploadString = "";
                ArrayList<String> mSelectedClassArray = classSecAdapter.getCheckedItems();
                if (mSelectedClassArray != null && mSelectedClassArray.size() > 0) {
                    // Build "school$$class,class@@school$$class" from the checked "class,school" items
                    for (int i = 0; i < mSelectedClassArray.size(); i++) {
                        // Each item is compared only with the one just before it, so a school seen
                        // earlier starts a new group when another school lies between them.
                        // ["A,1","B,1","C,2"] gives "1$$A,B@@2$$C", while ["A,1","C,2","B,1"]
                        // gives "1$$A@@2$$C@@1$$B".
                        if (i == 0) {
                            String[] classAndSchool = mSelectedClassArray.get(i).split(",");
                            photouploadString = photouploadString + classAndSchool[1] + "$$" + classAndSchool[0];
                            // schoolid comes from the first ticked item only, and it is then
                            // placed in every uploaded file name.
                            schoolid = classAndSchool[1];
                        } else {
                            String[] prevClassAndSchool = mSelectedClassArray.get(i - 1).split(",");
                            String[] classAndSchool = mSelectedClassArray.get(i).split(",");
                            if (classAndSchool[1].equals(prevClassAndSchool[1])) {
                                photouploadString = photouploadString + "," + classAndSchool[0];
                            } else {
                                photouploadString = photouploadString + "@@" + classAndSchool[1] + "$$" + classAndSchool[0];
                            }
                        }
                    }
                    // With no images, the click does nothing further and shows no message.
                    if (mSelectedImagesArray != null && mSelectedImagesArray.size() > 0) {
                        // Without the storage details nothing would be uploaded: they are asked for again.
                        if (uploadConfig == null || uploadConfig.isEmpty()) {
                            Toast.makeText(ClassSectionAlbumUploadActivity.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                            getFtpDetails();
                            return;
                        }
                        // When offline no task is started, but the five-minute check below is
                        // still scheduled.
                        if (isOnline()) {
                            new UploadPhotosTask().execute("");
                        } else {
                            Toast.makeText(ClassSectionAlbumUploadActivity.this, "Please Check your Internet Connection!!", Toast.LENGTH_SHORT).show();
                        }
                        // Each click schedules its own check. When it fires after a run in which
                        // every transfer completed, isSuccessfull is true and the check does
                        // nothing.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isSuccessfull) {
                                    Toast.makeText(activity, "Failed to Upload Phtotos!", Toast.LENGTH_SHORT).show();
                                    // cancelTask writes the activity's own isTaskCancelled field,
                                    // so calling it on a new task object still stops the running
                                    // loop before its next image.
                                    new UploadPhotosTask().cancel(true);
                                    new UploadPhotosTask().cancelTask();
                                    // Because cancelTask has just set the flag, the screen closes
                                    // here only if the loop had already reached the last image.
                                    // Otherwise the loop sees the flag, dismisses the dialog and
                                    // finishes the activity itself.
                                    if (forLoopValue == mSelectedImagesArray.size()) {
                                        if (isTaskCancelled) {
                                            if (pDialog != null) {
                                                pDialog.dismiss();
                                            }
                                            finish();
                                            onBackClickAnimation();
                                        }
                                    }
                                }
                            }
                        }, UPLOAD_TIMEOUT);
                    }
                } else {
                    Toast.makeText(ClassSectionAlbumUploadActivity.this, "Please Select Class.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks the server for the storage details of the current user. On a response of "1" it stores
     * the credentials, buckets, endpoint and uploadConfig. Any other reply, or a failure, shows
     * "No Data Found!" and leaves the earlier values as they were. When offline, nothing is sent
     * and no message is shown.
     */
    private void getFtpDetails() {
        try {
            if (Common.isOnline(ClassSectionAlbumUploadActivity.this)) {
                MyApplication myAp = (MyApplication) ClassSectionAlbumUploadActivity.this.getApplicationContext();
                Call<UploadPhotosModel> ftpdetailscall = myAp.getRetroFitInterface().GetS3Details(
                        common.getSession(Constvalue.USER_ID),
                        "113",
                        Common.getDeviceId(ClassSectionAlbumUploadActivity.this),
                        Constvalue.APP_NAME,
                        Common.GetAppVersion(ClassSectionAlbumUploadActivity.this),
                        Constvalue.CODE_VERSION,
                        Constvalue.PLATFORM
                );
                ftpdetailscall.enqueue(new Callback<UploadPhotosModel>() {
                    @Override
                    public void onResponse(Call<UploadPhotosModel> call, Response<UploadPhotosModel> response) {
                        try {
                            // A missing body makes the next line throw, and the catch reports it
                            // as "No Data Found!".
                            UploadPhotosModel datamodel = response.body();
                            if (datamodel.getResponse().equalsIgnoreCase("1")) {
                                mId = datamodel.getId();
                                mKey = datamodel.getSecretKey();
                                bucket = datamodel.getBucket();
                                bobucket = datamodel.getbucket_DigitalOcean();
                                boid = datamodel.getS3_Access_Key_DigitalOcean();
                                boKey = datamodel.getS3_Secret_Key_DigitalOcean();
                                // doInBackground reads this value: "0" uploads to the first
                                // target, "1" to the second and "2" to both.
                                uploadConfig = datamodel.getUploadLocation();
                                endpoint = datamodel.getEndPointURL_DigitalOcean();
                            } else {
                                Toast.makeText(ClassSectionAlbumUploadActivity.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            Common.writelog(tag, "getClassSecDetails::72" + ex.getMessage());
                            Toast.makeText(ClassSectionAlbumUploadActivity.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadPhotosModel> call, Throwable ex) {
                        Common.writelog(tag, "getClassSecDetails:79" + ex.getMessage());
                        Toast.makeText(ClassSectionAlbumUploadActivity.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception ex) {
            Common.writelog(tag, "getClassSecDetails::87:" + ex.getMessage());
        }
    }

    /**
     * Scales each axis on its own, so the aspect ratio is kept only if the caller passes matching
     * sizes. Note that the parameter order is height then width. Example: a 4000x3000 bitmap with
     * newHeight 900 and newWidth 1200 gets the factors 1200/4000 = 0.3 and 900/3000 = 0.3.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale((float) newWidth / width, (float) newHeight / height);

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }

    /**
     * Loads the selectable classes with fixed request values and mIsTimeWise. The progress bar
     * stays visible until a response, a failure or an exception hides it. When offline, no request
     * is made and the bar stays visible.
     */
    private void getClassSecDetails() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            if (isOnline()) {
                MyApplication myAp = (MyApplication) ClassSectionAlbumUploadActivity.this.getApplicationContext();
                Call<SendMessageModal> classsecdetailscall = myAp.getRetroFitInterface().GetClassList(
                        "5447",
                        "",
                        mIsTimeWise,
                        "9");
                classsecdetailscall.enqueue(new Callback<SendMessageModal>() {
                    @Override
                    public void onResponse(Call<SendMessageModal> call, Response<SendMessageModal> response) {
                        try {
                            SendMessageModal datamodel = response.body();
                            // The list is cleared before the response code is checked, so a reply
                            // other than "1" leaves the list empty and shows the server's message.
                            mClassArray.clear();
                            if (datamodel.getResponse().equalsIgnoreCase("1")) {
                                mClassArray.addAll(datamodel.getClassList());
                                classSecAdapter.notifyDataSetChanged();
                            } else {
                                Common.setToastMessage(ClassSectionAlbumUploadActivity.this, ClassSectionAlbumUploadActivity.this.findViewById(R.id.ClassSecActivityLayout), datamodel.getMessage());
                            }
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            Common.writelog(tag, "getClassSecDetails::72" + ex.getMessage());
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<SendMessageModal> call, Throwable ex) {
                        Common.writelog(tag, "getClassSecDetails:79" + ex.getMessage());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception ex) {
            progressBar.setVisibility(View.GONE);
            Common.writelog(tag, "getClassSecDetails::87:" + ex.getMessage());
        }
    }

    /**
     * Runs one upload pass. onPreExecute runs first on the UI thread and creates the dialog.
     * doInBackground then starts the transfers and returns without waiting for them, and the
     * listeners finish the work.
     */
    private class UploadPhotosTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            pDialog = new ProgressDialog(ClassSectionAlbumUploadActivity.this);
            pDialog.setMessage("Uploading...");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            // The dialog maximum is the image count, while the listeners set its progress to the
            // number of completed transfers.
            pDialog.setMax(mSelectedImagesArray.size());
            pDialog.show();
        }

        /**
         * Sets the flag that the loop checks before each image.
         */
        public void cancelTask() {
            isTaskCancelled = true;
        }

        protected void onProgressUpdate(String... messages) {
            Toast.makeText(ClassSectionAlbumUploadActivity.this, messages[0], Toast.LENGTH_SHORT).show();
        }

        @Override
        protected String doInBackground(String[] Params) {
            // With both storage targets ("2") each image completes twice.
            count = mSelectedImagesArray.size() * ("2".equals(uploadConfig) ? 2 : 1);
            chkCount = 0;
            isSuccessfull = false;
            // A new attempt starts with no file names, no album call made and no cancel.
            mFile = "";
            isServiceCalled = false;
            isTaskCancelled = false;
            try {
                if (isOnline()) {
                    // Each run starts a new name list, so names from an earlier attempt are not
                    // carried over.
                    mFileName = new ArrayList<>();
                    for (int i = 0; i < mSelectedImagesArray.size(); i++) {
                        forLoopValue = i + 1;
                        // Checked before each image, so a cancel that arrives in the middle of an
                        // image takes effect at the next one.
                        if (!isTaskCancelled) {
                            if (mSelectedImagesArray.get(i) != null && !mSelectedImagesArray.get(i).equalsIgnoreCase("")) {
                                Common.writelog("ClassSectionActivity", "DoInback 229 i:" + i + " img:" + mSelectedImagesArray.get(i));
                                String imgSrc = "";
                                // COMPRESS IMAGE
                                Bitmap bm = BitmapFactory.decodeFile(mSelectedImagesArray.get(i));
                                int widSrc = bm.getWidth();
                                int htSrc = bm.getHeight();
                                // The longer side is scaled to 1200 pixels. Smaller images are
                                // enlarged too, so 800x600 becomes 1200x900. A square image takes
                                // this first branch.
                                if (widSrc >= htSrc) {
                                    int longSide = 1200;
                                    // Example: 4000x3000 gives htVal = 3000*1200/4000 = 900, so
                                    // 1200x900. Integer division rounds down, so 1000x333 gives
                                    // 399.
                                    int htVal = (htSrc * longSide) / widSrc;
                                    int wVal = longSide;

                                    Bitmap bmNew = getResizedBitmap(bm, htVal, wVal);
                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    // JPEG quality 100 keeps the most detail; the file size is
                                    // reduced only by the new pixel size.
                                    bmNew.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                    //you can create a new file name "test.jpg" in sdcard folder.
                                    File f = new File(Environment.getExternalStorageDirectory()
                                            + File.separator + "Admin" + File.separator + "Uploaded" + File.separator);
                                    f.mkdirs();

                                    // Working copies are named by index (test0.jpg, test1.jpg and
                                    // so on) and are overwritten by the next run. The transfer
                                    // reads this file, not the original.
                                    File f1 = new File(f, "test" + i + ".jpg");
                                    f1.createNewFile();
                                    FileOutputStream fo = null;
                                    fo = new FileOutputStream(f1);

                                    //write the bytes in file
                                    fo.write(bytes.toByteArray());
                                    fo.close();
                                    imgSrc = f1.getPath();
                                } else if (widSrc <= htSrc) {
                                    int longSide = 1200;
                                    int htVal = longSide;
                                    // Example: 3000x4000 gives wVal = 3000*1200/4000 = 900, so
                                    // 900x1200.
                                    int wVal = (widSrc * longSide) / htSrc;


                                    Bitmap bmNew = getResizedBitmap(bm, htVal, wVal);
                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    bmNew.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                    //you can create a new file name "test.jpg" in sdcard folder.
                                    File f = new File(Environment.getExternalStorageDirectory()
                                            + File.separator + "Admin" + File.separator + "Uploaded" + File.separator);
                                    f.mkdirs();

                                    File f1 = new File(f, "test" + i + ".jpg");
                                    f1.createNewFile();
                                    FileOutputStream fo = null;
                                    fo = new FileOutputStream(f1);

                                    //write the bytes in file
                                    fo.write(bytes.toByteArray());
                                    fo.close();
                                    imgSrc = f1.getPath();
                                } else {
                                    imgSrc = mSelectedImagesArray.get(i);
                                }

                                // Made from the first comma part of mUserId, schoolid, the
                                // GetTimeTicks value and the index. For example, user "25", school
                                // "7" and index 0 give "25_7_<ticks>_0.jpg". Both targets receive
                                // the same name.
                                String fileName = mUserId.split(",")[0] + "_" + schoolid + "_" + Common.GetTimeTicks().toString() + "_" + i + ".jpg";
                                // Fails with an exception if the working file is missing, which
                                // jumps to the catch and stops the loop for the remaining images.
                                new FileInputStream(new File(imgSrc));
                                // First target: mId and mKey credentials in region AP_SOUTH_1,
                                // with the default access setting.
                                if (uploadConfig != null && (uploadConfig.equals("0") || uploadConfig.equals("2"))) {
                                    BasicAWSCredentials credentials = new BasicAWSCredentials(mId, mKey);
                                    AmazonS3Client amazonS3Client = new AmazonS3Client(credentials);
                                    amazonS3Client.setRegion(Region.getRegion(Regions.AP_SOUTH_1));

                                    TransferUtility transferUtility = new TransferUtility(amazonS3Client, ClassSectionAlbumUploadActivity.this);
                                    // upload starts the transfer and returns at once, so the loop
                                    // moves on to the next image while this one is still sending;
                                    // the result arrives only through the listener.
                                    TransferObserver observer = transferUtility.upload(bucket, fileName, new File(imgSrc));
                                    observer.setTransferListener(new TransferListener() {
                                        @Override
                                        public void onStateChanged(int id, TransferState state) {

                                            // Only COMPLETED counts. Once completions from every
                                            // image and every target add up to count, the album
                                            // record is posted.
                                            if (state == TransferState.COMPLETED) {
                                                chkCount = chkCount + 1;
                                                ic = chkCount;
                                                pDialog.setProgress(ic);
                                                if (count == chkCount) {
                                                    isSuccessfull = true;
                                                    if(!isServiceCalled){
                                                        isServiceCalled = true;
                                                        uploadPhoto();
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                                        }

                                        @Override
                                        public void onError(int id, Exception ex) {
                                            Common.writelog("ClassSectionActivity 275 :", ex.getMessage());
                                        }
                                    });
                                }
                                // Second target: its own credentials, the endpoint from the
                                // server, and public-read access on each object.
                                if (uploadConfig != null && (uploadConfig.equals("1") || uploadConfig.equals("2"))) {
                                    BasicAWSCredentials credentials2 = new BasicAWSCredentials(boid, boKey);
                                    AmazonS3Client s3 = new AmazonS3Client(credentials2);
                                    s3.setEndpoint(endpoint);
                                    CannedAccessControlList cannedAcl = CannedAccessControlList.PublicRead;

                                    TransferUtility transferUtility2 = new TransferUtility(s3, ClassSectionAlbumUploadActivity.this);
                                    TransferObserver observer2 = transferUtility2.upload(bobucket, fileName, new File(imgSrc), cannedAcl);
                                    observer2.setTransferListener(new TransferListener() {
                                        @Override
                                        public void onStateChanged(int id, TransferState state) {
                                            if (state == TransferState.COMPLETED) {
                                                chkCount = chkCount + 1;
                                                ic = chkCount;
                                                pDialog.setProgress(ic);
                                                if (count == chkCount) {
                                                    isSuccessfull = true;
                                                    if(!isServiceCalled){
                                                        isServiceCalled = true;
                                                        uploadPhoto();
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                        }

                                        @Override
                                        public void onError(int id, Exception ex) {
                                            Common.writelog("uploadAudio 523 :", ex.getMessage());
                                        }
                                    });
                                }

                                // Names are joined in loop order, whichever targets are used; this
                                // string becomes the album's file list in uploadPhoto.
                                if (mFile.equalsIgnoreCase("")) {
                                    mFile = fileName;
                                } else {
                                    mFile = mFile + "," + fileName;
                                }
                                mFileName.add(fileName);
                                Common.writelog("ClassSectionActivity", "DoInback 289 loopEnd i:" + i + " img:" + mSelectedImagesArray.get(i));
                            }
                        } else {
                            // A cancel stops the loop: the dialog is dismissed and, through
                            // isBreak, the activity is finished after the loop ends.
                            if (pDialog != null) {
                                pDialog.dismiss();
                            }
                            isBreak = true;
                            break;
                        }
                    }
                    if (isBreak) {
                        finish();
                    }
                } else {
                    // When offline at the start, no image is processed and the app's no-internet
                    // screen is shown.
                    Common.AppNoInternetScreen(ClassSectionAlbumUploadActivity.this, ClassSectionAlbumUploadActivity.this, Integer.parseInt(Constvalue.CarshFlag),
                            "ClassSectionAlbumUploadActivity");
                }
            } catch (Exception ex) {
                Common.writelog("ClassSectionActivity", "DoInback 306 Ex:" + ex.getMessage());
                ex.printStackTrace();
                // The remaining images are not sent, so the dialog is not left waiting for them.
                if (pDialog != null) {
                    pDialog.dismiss();
                }
            }
            return "";
        }
    }

    /**
     * Posts the album record after every transfer has completed. It sends the user, the class
     * encoding, the name, description, date, the file list and two fixed values, and it checks the
     * connection only after building the call.
     */
    private void uploadPhoto() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            MyApplication myAp = (MyApplication) ClassSectionAlbumUploadActivity.this.getApplicationContext();
            Call<SendMessageModal> uploadPhotosCall = myAp.getRetroFitInterface().UploadPhotos(
                    mUserId,
                    photouploadString,
                    mAlbumName,
                    mAlbumDesc,
                    selectedDate,
                    mFile,
                    "0",
                    "4");
            if (isOnline()) {
                uploadPhotosCall.enqueue(new Callback<SendMessageModal>() {
                    @Override
                    public void onResponse(Call<SendMessageModal> call, Response<SendMessageModal> response) {
                        try {
                            Common.writelog("ClassSectionActivity", "OnResponse 421.");
                            SendMessageModal modal = response.body();
                            progressBar.setVisibility(View.GONE);
                            // On success the gallery screen is opened with
                            // FLAG_ACTIVITY_CLEAR_TOP, so a gallery already in the task is brought
                            // forward with the screens above it closed. This screen then finishes.
                            if (modal.getResponse().equalsIgnoreCase("1")) {
                                Toast.makeText(ClassSectionAlbumUploadActivity.this, modal.getMessage(), Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(ClassSectionAlbumUploadActivity.this, PhotoGalleryActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("Menuname", "ફોટો ગેલેરી");
                                i.putExtra("isDeleteVisible", "0");
                                i.putExtra("fromUploadAlbum", 1);
                                startActivity(i);
                                finish();
                                onBackClickAnimation();
                            } else {
                                Toast.makeText(ClassSectionAlbumUploadActivity.this, modal.getMessage(), Toast.LENGTH_SHORT).show();
                                pDialog.dismiss();
                            }
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            Common.writelog(tag, "uploadPhoto::404" + ex.getMessage());
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<SendMessageModal> call, Throwable ex) {
                        Common.writelog(tag, "uploadPhoto:411" + ex.getMessage());
                        progressBar.setVisibility(View.GONE);
                        // On a network failure the dialog is dismissed without a message, and the
                        // error is only logged.
                        pDialog.dismiss();
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                Common.AppNoInternetScreen(ClassSectionAlbumUploadActivity.this, ClassSectionAlbumUploadActivity.this, Integer.parseInt(Constvalue.CarshFlag),
                        "ClassSectionAlbumUploadActivity");
            }
        } catch (Exception ex) {
            Common.writelog(tag, "uploadPhoto::420:" + ex.getMessage());
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                onBackPressed();
            }
        } catch (Exception e) {
            Common.Logwrite("ClassSectionAlbumUploadActivity:", "onOptionsItemSelected:422" + e.getMessage());
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        onBackClickAnimation();
        super.onBackPressed();
    }
}
