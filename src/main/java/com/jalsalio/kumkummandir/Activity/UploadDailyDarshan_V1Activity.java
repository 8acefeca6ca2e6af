/*
 * Lets a user pick a temple, a date and a set of photos, uploads each photo to remote storage,
 * then records the uploaded file names with the server. On creation it asks the server for the
 * temple list, which fills the spinner, and for storage credentials, which fill the key, secret,
 * bucket and endpoint fields. Photos come back from GalleryActivity as a "ViewPhotos" broadcast,
 * which the receiver turns into mSelectedImagesArray and the grid. Tapping upload runs
 * UploadPhotosTask, which builds imgString while uploading; on success it calls savePhoto, which
 * sends imgString, the temple id and the date parts, then returns to the dashboard.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalio.kumkummandir.Adapter.UploadSelectPhotoAdapter;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.TempleListModal;
import com.jalsalio.kumkummandir.model.UploadPhotosModel;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Upload screen whose state lives in plain fields shared by the listeners, the network callbacks
 * and the background task.
 */
public class UploadDailyDarshan_V1Activity extends BaseActivity {

    public static String tag ="UploadDailyDarshanImageActivity";
    /**
     * templeNameArray and templeIdArray are parallel lists: entry i of each comes from the same
     * temple list item, and a spinner position indexes both.
     */
    private final List<String> templeNameArray = new ArrayList<>();
    private final List<String> templeIdArray = new ArrayList<>();
    Spinner spnTemple;
    Button select_images,btnUpload;
    String selectedTempleName;
    ArrayAdapter<String> templeAdapter;
    ProgressBar pg_temp;
    /**
     * Its size sets the progress dialog's maximum in UploadPhotosTask.
     */
    public List<String> imagesEncodedList = new ArrayList<>();
    public ArrayList<Uri> mArrayUri = new ArrayList<>();
    GridView gv_gallery;
    private BroadcastReceiver mBroadCastReceiver;
    /**
     * Spinner position of the chosen temple; it is passed to the gallery screen only when it is
     * not 0.
     */
    int selectedTempleIndex=0;
    String selectedTempleId="";
    TextView date_dob_upload;
    private Calendar _calendar;
    /**
     * File names of the current upload joined with "@@", built in doInBackground and sent by
     * savePhoto.
     */
    String imgString="";
    /**
     * These storage fields stay empty until getFtpDetails gets a "1" response, and are passed
     * unchanged to uploadFileInS3 for every file.
     */
    String key = "";
    String secret = "";
    String bucket = "";
    String boid = "";
    String bokey = "";
    String endpoint = "";
    String uploadConfig = "";
    String bobucket = "";
    private UploadSelectPhotoAdapter galleryAdapter;
    /**
     * Image paths from the latest "ViewPhotos" broadcast; each non-empty broadcast replaces the
     * whole list.
     */
    ArrayList<String> mSelectedImagesArray =new ArrayList<>();
    /**
     * Selected after the temple list loads when non-zero; otherwise position 0 is selected.
     */
    int presetTemplePosition=0;
    /**
     * Committed date parts shown in date_dob_upload and sent by savePhoto. The month is padded to
     * two digits but the day is not, so day 5 of month index 2 is shown as 5/03/ followed by the
     * year.
     */
    String mDayTemp;
    String mMonthTemp;
    String mYearTemp;
    /**
     * Date parts from the last onDateSet; they are copied into the Temp fields only when the pick
     * is committed.
     */
    String mDay;
    String mMonth;
    String mYear;
    /**
     * Set to 1 by the Done button and reset to 0 each time the dialog opens.
     */
    int isFromDone=0;
    /**
     * Last picked date as ints, used as the picker's starting value; mmonth is zero-based like
     * Calendar.MONTH.
     */
    int myear=0;
    int mmonth=0;
    int mday=0;
    Common common;
    private ProgressDialog pDialog;
    /**
     * Wires up the views, fills the date with today, registers click and selection listeners, and
     * starts the temple list and storage detail requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload_daily_darshan__v1);
        gv_gallery=(GridView)findViewById(R.id.gv);
        try {

            if (getSupportActionBar() != null){
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                setTitle("Upload Image");
            }

            select_images=findViewById(R.id.select_images);
            spnTemple=(Spinner)findViewById(R.id.spnTemples);
            btnUpload=(Button)findViewById(R.id.upload_img);
            pg_temp = (ProgressBar)findViewById(R.id.pg_temp);
            common=new Common(this);
            fcmInit(this,"Upload Image",common.getUserId());
            date_dob_upload=findViewById(R.id.date_dob_upload);

            checkPermissionsAdmin();

            // The current date seeds both the picker fields and the text shown before any pick.
            _calendar = Calendar.getInstance(Locale.getDefault());
            mday = _calendar.get(Calendar.DATE);
            mmonth = _calendar.get(Calendar.MONTH);
            myear = _calendar.get(Calendar.YEAR);

            mDayTemp = String.valueOf(_calendar.get(Calendar.DATE));
            // Calendar.MONTH is zero-based, so 1 is added; month index 8 becomes "9" and the
            // padding below makes it "09".
            mMonthTemp = String.valueOf(_calendar.get(Calendar.MONTH)+1);

            if(mMonthTemp.length() < 2){
                mMonthTemp = "0"+mMonthTemp;
            }

            mYearTemp = String.valueOf(_calendar.get(Calendar.YEAR));

            date_dob_upload.setText(mDayTemp +"/"+mMonthTemp+"/"+mYearTemp);


            // Runs on each "ViewPhotos" broadcast while registered; any exception is printed and
            // the previous selection is kept.
            mBroadCastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        if(intent.getAction() != null && intent.getAction().equalsIgnoreCase("ViewPhotos")) {
                            // A missing or empty list only shows a toast and leaves the grid and
                            // mSelectedImagesArray as they were.
                            if(intent.getStringArrayListExtra("SelectedPhoto") != null && intent.getStringArrayListExtra("SelectedPhoto").size() > 0) {
                                mSelectedImagesArray = intent.getStringArrayListExtra("SelectedPhoto");

                                // A new adapter is built for each broadcast so the grid shows
                                // exactly the latest list.
                                galleryAdapter = new UploadSelectPhotoAdapter(UploadDailyDarshan_V1Activity.this, mSelectedImagesArray);
                                galleryAdapter.notifyDataSetChanged();
                                gv_gallery.setAdapter(galleryAdapter);
                                // Vertical spacing and the top margin both take the horizontal
                                // spacing, so the gaps between and above the photos match.
                                gv_gallery.setVerticalSpacing(gv_gallery.getHorizontalSpacing());
                                // The upload button becomes visible only once at least one photo
                                // has arrived.
                                btnUpload.setVisibility(View.VISIBLE);
                                (( ViewGroup.MarginLayoutParams) gv_gallery.getLayoutParams())
                                        .setMargins(0,gv_gallery.getHorizontalSpacing(),0,0);

                            }else{
                                Toast.makeText(UploadDailyDarshan_V1Activity.this, "No Image Selected!!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };


            select_images.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gallery gets the temple position and the shown date when they are set,
                    // plus "0" for fromAdmin; its result comes back through the broadcast, not an
                    // activity result.
                    Intent photoPickerIntent = new Intent(getApplicationContext(), GalleryActivity.class);
                    if(selectedTempleIndex!=0) {
                        photoPickerIntent.putExtra(
                                "selectedTempleIndex",selectedTempleIndex);
                    }
                    if(!date_dob_upload.getText().toString().isEmpty()) {
                        photoPickerIntent.putExtra(
                                "date_dob_upload",date_dob_upload.getText().toString());
                    }
                        photoPickerIntent.putExtra("fromAdmin", "0");
                        startActivity(photoPickerIntent);

                    onClickAnimation();
                }
            });



            // Both requests are enqueued asynchronously, so their responses can arrive in either
            // order.
            getTempleNameArray();
            getFtpDetails();
            spnTemple.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                    try {
                        selectedTempleIndex = 0;
                        selectedTempleIndex = position;
                        // The position indexes both parallel lists; if they are shorter than the
                        // spinner, the exception is caught and logged.
                        selectedTempleId = templeIdArray.get(position);
                        selectedTempleName = templeNameArray.get(position);
                        if(selectedTempleId!=null &&!selectedTempleId.isEmpty() &&position>0) {
                            selectedTempleId =templeIdArray.get(position);
                            selectedTempleName =templeNameArray.get(position);
                        }


                    }catch (Exception e) {
                        Common.writelog("onCreate::spnTemple::", e.getMessage());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            date_dob_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {


                    Calendar mcurrentDate = Calendar.getInstance();

                    mcurrentDate.get(Calendar.DAY_OF_MONTH);
                    mcurrentDate.get(Calendar.MONTH);
                    mcurrentDate.get(Calendar.YEAR);
                    // A new dialog starts uncommitted, so a pick counts only after Done is pressed
                    // again.
                    isFromDone=0;

                    // The dialog opens on the last picked date, or today before any pick.
                    DatePickerDialog mDatePicker = new DatePickerDialog(UploadDailyDarshan_V1Activity.this, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                            mday=selectedday;
                            myear=selectedyear;
                            mmonth=selectedmonth;

                            // The picked date is built as a string and split again; only the month
                            // is zero-padded, so selectedmonth 0 gives "01" while day 3 stays "3".
                            String pickedDate = String.valueOf(selectedday) + "/" + String.valueOf(selectedmonth + 1) + "/" + String.valueOf(selectedyear);

                            Log.e("SelectedDate", String.valueOf(selectedday) + "/" + String.valueOf(selectedmonth + 1) + "/" + String.valueOf(selectedyear));
                            String[] arrayDate = pickedDate.split("/");

                            mDay = arrayDate[0] ;

                            if(arrayDate[1].length() == 1){
                                mMonth = "0"+arrayDate[1];
                            }else{
                                mMonth = arrayDate[1] ;
                            }

                            mYear = arrayDate[2] ;

                            // With setApiVersionCode 0 every pick is committed; otherwise it is
                            // committed only when isFromDone is 1.
                            if(isFromDone ==1 || Constvalue.setApiVersionCode == 0) {
                                mDayTemp = mDay;
                                mMonthTemp = mMonth;
                                mYearTemp = mYear;

                                date_dob_upload.setText(mDayTemp + "/" + mMonthTemp + "/" + mYearTemp);
                            }
                        }

                    }, myear,mmonth, mday);


                    // With setApiVersionCode 1 the dialog gets its own Cancel and Done buttons,
                    // which set isFromDone to 0 and 1.
                    if(Constvalue.setApiVersionCode == 1){

                        mDatePicker.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                isFromDone=0;
                                dialog.dismiss();
                            }
                        });

                        mDatePicker.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                isFromDone=1;
                            }
                        });

                    }
                    mDatePicker.setTitle("Select Date");
                    mDatePicker.show();

                }
            });

            btnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("btnUploadClicked","btnUploadClicked");

                    // The date check comes first, then the image list, then the storage details,
                    // and only then does the upload start.
                    if(date_dob_upload.getText().toString().isEmpty() && date_dob_upload.getText() ==null){
                        Toast.makeText(UploadDailyDarshan_V1Activity.this,"Please Select Date",Toast.LENGTH_SHORT).show();
                    }else if(mSelectedImagesArray!=null&&!mSelectedImagesArray.isEmpty()) {
                        // Without the storage details nothing would be uploaded: they are asked for again.
                        if (uploadConfig == null || uploadConfig.isEmpty()) {
                            Toast.makeText(UploadDailyDarshan_V1Activity.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                            getFtpDetails();
                            return;
                        }
                        // The button is disabled before the task starts so a second tap cannot
                        // launch a parallel upload. Only the failure paths of the task and of savePhoto
                        // make it clickable again.
                        btnUpload.setClickable(false);
                        Common.Logwrite("mSelectedImagesArray", mSelectedImagesArray.toString());
                        // The task reads mSelectedImagesArray, selectedTempleName and the storage
                        // fields as they are at the moment it runs.
                        new UploadPhotosTask().execute();
                    }else{
                        Toast.makeText(UploadDailyDarshan_V1Activity.this,"Please Select Image",Toast.LENGTH_SHORT).show();

                    }
                }
            });

        } catch (Exception e) {
            // Any setup failure is logged and the upload button is made clickable again.
            Common.writelog("onCreate::ErrorMsg::", e.getMessage());
            btnUpload.setClickable(true);
        }
    }

    /**
     * Fills the temple spinner from the server. If the device is offline nothing is requested and
     * the spinner stays empty.
     */
    public void getTempleNameArray(){
        try{
            if(Common.isOnline(this)){
                try {
                    // pg_temp stays visible until either callback hides it.
                    pg_temp.setVisibility(View.VISIBLE);
                    MyApplication app = (MyApplication) getApplicationContext();
                    app.getRetroFitInterface().GetTempleList(Constvalue.APP_NAME, Common.GetAppVersion(this),Constvalue.CODE_VERSION,Constvalue.PLATFORM)
                            .enqueue(new Callback<TempleListModal>() {
                                @Override
                                public void onResponse(Call<TempleListModal> call, Response<TempleListModal> response) {
                                    pg_temp.setVisibility(View.GONE);
                                    // body() is null on a non-success HTTP response, and the null
                                    // check below then skips the whole list update.
                                    TempleListModal templeListModal = response.body();

                                    try {
                                        if (templeListModal != null &&
                                                templeListModal.getResponse() != null &&
                                                templeListModal.getResponse().equals("1")
                                                ) {


                                            List<TempleListModal.TempleList> templeList = templeListModal.getTempleList();
                                            if (templeList != null) {
                                                // Entries are appended, so the two lists stay the
                                                // same length and in the same order as the response.
                                                for (int i = 0; i < templeList.size(); i++) {
                                                    templeNameArray.add(templeList.get(i).getTempleName());
                                                    templeIdArray.add(templeList.get(i).getRowId());
                                                }
                                                // The first temple is the default until the spinner
                                                // reports a selection; with an empty list get(0)
                                                // throws, and the catch below logs it.
                                                selectedTempleId = templeIdArray.get(0);
                                                selectedTempleName = templeNameArray.get(0);
                                                // Each closed spinner item is drawn with the
                                                // navigationicon color at text size 15.
                                                templeAdapter = new ArrayAdapter<String>(
                                                        UploadDailyDarshan_V1Activity.this,
                                                        R.layout.type_spinner_item, templeNameArray) {

                                                    public View getView(int position, View convertView, ViewGroup parent) {

                                                        View v = super.getView(position, convertView, parent);

                                                        ((TextView) v).setTextColor(getResources().getColor(R.color.navigationicon));
                                                        ((TextView) v).setTextSize(15);

                                                        return v;
                                                    }

                                                };


                                                // Setting the adapter lets the spinner report a
                                                // selection, which fills selectedTempleIndex,
                                                // selectedTempleId and selectedTempleName.
                                                spnTemple.setAdapter(templeAdapter);

                                            } else {
                                                Toast.makeText(UploadDailyDarshan_V1Activity.this, "No Data", Toast.LENGTH_SHORT).show();
                                            }
                                            // A non-zero presetTemplePosition is selected.
                                            // Otherwise the first temple is selected.
                                            if(presetTemplePosition!=0){
                                                spnTemple.setSelection(presetTemplePosition);
                                            }
                                            else {
                                                spnTemple.setSelection(0);
                                            }

                                        }
                                    }
                                    catch(Exception e){
                                        // Any failure while filling the spinner is only logged, so
                                        // the screen stays usable without a temple list.
                                        Log.e("getTempleNameArray:361",e.getMessage());
                                    }




                                }

                                @Override
                                public void onFailure(Call<TempleListModal> call, Throwable t) {
                                    pg_temp.setVisibility(View.GONE);
                                    Toast.makeText(UploadDailyDarshan_V1Activity.this, "Failed", Toast.LENGTH_SHORT).show();
                                }
                            });

                } catch (Exception e) {
                    Log.e("getTempleNameArray:375", e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e("getTempleNameArray:380", e.getMessage());
        }

    }

    /**
     * Tells the server which files were uploaded for the chosen temple and date. It must run after
     * UploadPhotosTask has filled imgString. Offline, nothing is sent and the button stays
     * unclickable.
     */
    public void savePhoto(){
        try{
            if(Common.isOnline(this)){
                try {
                    pg_temp.setVisibility(View.VISIBLE);
                    MyApplication app = (MyApplication) getApplicationContext();
                    // Sends the user id, the "@@"-joined names, the temple id and the three date
                    // parts exactly as they are shown in date_dob_upload.
                    app.getRetroFitInterface().SetDailyDarshanImg(
                            common.getSession(Constvalue.USER_ID),
                            imgString,
                            selectedTempleId,
                            mDayTemp,
                            mMonthTemp,
                            mYearTemp,Constvalue.APP_NAME,
                            Common.GetAppVersion(this),Constvalue.CODE_VERSION,Constvalue.PLATFORM)
                            .enqueue(new Callback<TempleListModal>() {
                                @Override
                                public void onResponse(Call<TempleListModal> call, Response<TempleListModal> response) {
                                    pg_temp.setVisibility(View.GONE);
                                    TempleListModal templeListModal = response.body();

                                    try {
                                        if (templeListModal != null &&
                                                templeListModal.getResponse() != null &&
                                                templeListModal.getResponse().equals("1")
                                                ) {

                                            // CLEAR_TOP with SINGLE_TOP brings back a dashboard
                                            // already in the stack instead of adding another, and
                                            // finish removes this screen.
                                            Intent dashboardIntent = new Intent(UploadDailyDarshan_V1Activity.this, DashboardActivity.class);

                                            Toast.makeText(UploadDailyDarshan_V1Activity.this, "Data Uploaded Successfully!", Toast.LENGTH_SHORT).show();
                                            dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(dashboardIntent);
                                            finish();
                                        }else{
                                            // Any response other than "1" leaves the screen open
                                            // and makes the button clickable, so the user can tap
                                            // upload again, which uploads all the files again.
                                            Toast.makeText(UploadDailyDarshan_V1Activity.this, "Failed..", Toast.LENGTH_SHORT).show();
                                            btnUpload.setClickable(true);
                                        }
                                    }
                                    catch(Exception e){
                                        Log.e("savePhoto:330",e.getMessage());
                                        Common.writelog("savePhoto:534:ErrorMsg::", e.getMessage());
                                        btnUpload.setClickable(true);

                                    }




                                }

                                @Override
                                public void onFailure(Call<TempleListModal> call, Throwable t) {
                                    pg_temp.setVisibility(View.GONE);
                                    Toast.makeText(UploadDailyDarshan_V1Activity.this, "Failed", Toast.LENGTH_SHORT).show();
                                    Common.writelog("savePhoto:540:ErrorMsg::", "onFailure()");
                                    btnUpload.setClickable(true);

                                }
                            });

                } catch (Exception e) {
                    // Errors thrown while the request is built are logged to both logs and
                    // re-enable the button.
                    Log.e("savePhoto:344", e.getMessage());
                    Common.writelog("savePhoto:545:ErrorMsg::", e.getMessage());
                    btnUpload.setClickable(true);

                }
            }
        } catch (Exception e) {
            // The outer catch covers the connectivity check as well, with the same recovery.
            Log.e("savePhoto:349", e.getMessage());
            Common.writelog("savePhoto:549:ErrorMsg::", e.getMessage());
            btnUpload.setClickable(true);

        }

    }
    /**
     * Uploads run in doInBackground off the main thread. onPostExecute runs on the main thread and
     * either starts savePhoto or closes the progress dialog and lets the upload be tapped again.
     */
    private class UploadPhotosTask extends AsyncTask<String, Void, String> {

        /**
         * Shows a progress dialog that cannot be cancelled, so the user waits for the background
         * step to finish.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(UploadDailyDarshan_V1Activity.this);
            pDialog.setMessage("Uploading...");
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setMax(imagesEncodedList.size());
            pDialog.show();

        }

        /**
         * Uploads the selected images one by one and returns "true" once every upload call has
         * returned, or "false" for an empty list or any exception.
         */
        @Override
        protected String doInBackground(String[] params) {
            String filename = "";
            // Each attempt sends only its own file names.
            imgString = "";
            try {
                if ( mSelectedImagesArray != null && !mSelectedImagesArray.isEmpty() && mSelectedImagesArray.size() > 0) {
                    for(int i =0; i< mSelectedImagesArray.size();i++) {

                        // Each name joins the temple name, a time tick and the loop index, so
                        // names made within the same tick still differ; two files for temple A
                        // give A_t_0.jpg@@A_t_1.jpg for tick t.
                        filename = selectedTempleName+"_"+ Common.GetTimeTicks().toString()+"_"+i+".jpg";
                        // Uploaded file names are joined with "@@"
                        if(imgString.isEmpty() && imgString !=null) {
                            imgString = filename;
                        }else {
                            imgString = imgString + "@@" + filename;
                        }

                        // This runs on the background thread, one file at a time, with the
                        // credential, bucket and endpoint fields that getFtpDetails stored.
                        common.uploadFileInS3(UploadDailyDarshan_V1Activity.this, mSelectedImagesArray.get(i), filename, key, secret, uploadConfig, bucket, bobucket, boid, bokey, endpoint);
                    }
                 return "true";
                }
            }catch (Exception e){
                // Files uploaded before the exception stay in storage, but imgString is never sent
                // because the result is "false".
                Common.writelog("UploadailyDarshan 496 :",e.getMessage());

            }
            return "false";
        }


        /**
         * Runs on the main thread after doInBackground with its return value.
         */
        @Override
        protected void onPostExecute(String result) {
            if(result.equalsIgnoreCase("true")) {
                // savePhoto only enqueues its request, so the dialog closes at once and pg_temp
                // shows the rest of the wait.
                savePhoto();
                pDialog.dismiss();
            } else {
                pDialog.dismiss();
                // On failure nothing is sent to the server and the user can tap upload again.
                btnUpload.setClickable(true);
            }
        }
    }

    /**
     * Fetches the storage credentials and upload location for the current user and device into the
     * shared fields. It runs once in onCreate and again whenever upload is tapped while
     * uploadConfig is empty.
     */
    private void getFtpDetails(){
            try {
                if (Common.isOnline(this)) {

                    MyApplication app = (MyApplication) getApplicationContext();
                    app.getRetroFitInterface().GetS3Details(common.getSession(Constvalue.USER_ID),"0", Common.getDeviceId(UploadDailyDarshan_V1Activity.this), Constvalue.APP_NAME, Common.GetAppVersion(UploadDailyDarshan_V1Activity.this),Constvalue.CODE_VERSION,Constvalue.PLATFORM).
                            enqueue(new Callback<UploadPhotosModel>() {
                                @Override
                                public void onResponse(Call<UploadPhotosModel> call, Response<UploadPhotosModel> response) {

                                    try {
                                        UploadPhotosModel returnValue = response.body();
                                        // body() is null on a non-success HTTP response. The
                                        // resulting exception is caught, logged and shown, and
                                        // the previous field values are kept.
                                        if (returnValue.getResponse().equalsIgnoreCase("1")) {

                                            // All eight fields are set from one response, so they
                                            // always come from the same reply.
                                            key = returnValue.getId();
                                            secret = returnValue.getSecretKey();
                                            bucket = returnValue.getBucket();
                                            boid = returnValue.getS3_Access_Key_DigitalOcean();
                                            bokey = returnValue.getS3_Secret_Key_DigitalOcean();
                                            uploadConfig = returnValue.getUploadLocation();
                                            endpoint = returnValue.getEndPointURL_DigitalOcean();
                                            bobucket = returnValue.getbucket_DigitalOcean();
                                        } else {
                                            // A reply other than "1" keeps the old values, so
                                            // uploadConfig stays empty if the first request
                                            // failed.
                                            Toast.makeText(UploadDailyDarshan_V1Activity.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        Common.writelog(tag, "getClassSecDetails::72" + e.getMessage());
                                        Toast.makeText(UploadDailyDarshan_V1Activity.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<UploadPhotosModel> call, Throwable t) {
                                    // Network failures only log and toast; the next upload tap
                                    // asks again because uploadConfig is still empty.
                                    Common.writelog(tag, "getClassSecDetails:79" + t.getMessage());
                                    Toast.makeText(UploadDailyDarshan_V1Activity.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            } catch (Exception e) {
                Common.writelog(tag, "getClassSecDetails::87:" + e.getMessage());
            }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the delete_image_menu items, which include the viewDelete entry handled below.
        getMenuInflater().inflate(R.menu.delete_image_menu,menu);
        return true;
    }

    /**
     * Home closes this screen; viewDelete opens DeleteDailyDarshanImageActivity. Every item is
     * then also passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            switch (item.getItemId()) {
                case android.R.id.home:
                    // There is no break, so after going back the item is still checked against
                    // viewDelete before returning.
                    super.onBackPressed();
                    onBackClickAnimation();
            }
            if(item.getItemId() == R.id.viewDelete) {
                Intent i = new Intent(UploadDailyDarshan_V1Activity.this, DeleteDailyDarshanImageActivity.class);
                startActivity(i);
                onClickAnimation();
            }
        } catch (Exception e) {
            Common.writelog("onOptionsItemSelected::", e.getMessage());
        }
            return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver listens only for the "ViewPhotos" action that the gallery screen sends.
        IntentFilter filter = new IntentFilter("ViewPhotos");
        // On Android O and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            registerReceiver(mBroadCastReceiver, filter, RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(mBroadCastReceiver, filter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is created in onCreate, so it is normally non-null here; the check guards a
        // failed setup.
        if (mBroadCastReceiver != null) {
            unregisterReceiver(mBroadCastReceiver);
        }
    }


}
