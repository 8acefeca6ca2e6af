/*
 * Lets the user pick a date, loads that date's darshan images from the server and deletes the ones
 * chosen. onCreate fills the day, month and year text fields with today's date and calls
 * getDailyDarshanImageList. That method sends those fields and the session user id through
 * Retrofit and shows the result in a RecyclerView through DeleteDailyDarshanMainAdapter, which is
 * given this activity. The delete button reads the public selectedImages list, which each reload
 * clears and nothing in this class adds to. After confirmation, deleteImage sends the selected ids
 * as one comma-joined string, and on success it returns to UploadDailyDarshan_V1Activity.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Adapter.DeleteDailyDarshanMainAdapter;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.DailyDarshanImageModal;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteDailyDarshanImageActivity extends BaseActivity {
    GridView gv_imageDelete;
    ProgressBar prg_delete;
    private Calendar _calendar;
    int day;
    int month;
    int year;
    /**
     * Two-digit day and month with slashes, so that splitting on "/" gives exactly three parts:
     * day, month and year.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    TextView date_delete;
    /**
     * Kept public so code outside this class can reach it, since this class only clears and reads
     * it. The delete button acts on whatever it holds when tapped.
     */
    public ArrayList<DailyDarshanImageModal.DarshanImage> selectedImages = new ArrayList<>();
    /**
     * Today's date in dateFormat, used only to seed the temp fields in onCreate.
     */
    String mCurrentFormatedDate = "";
    /**
     * Zero-padded day, month and year built in onDateSet, before the pick is accepted.
     */
    String mday = "";
    String mmonth = "";
    String myear = "";
    /**
     * The date actually sent to the server: today at start, replaced by the picked date only when
     * the pick is accepted.
     */
    String mDayTemp = "";
    String mMonthTemp = "";
    String mYearTemp = "";
    RelativeLayout rlyt_dateSelect;
    Button deleteBtn;
    RecyclerView rc_deleteImgMain;
    /**
     * Rebuilt from selectedImages on each confirmation and sent by deleteImage; a reload resets it
     * to empty.
     */
    String selectedDeleteImgId = "";
    LinearLayout emptyImageList;
    /**
     * Set to 1 by the custom Done button and to 0 by Cancel; onDateSet reloads only when it is 1,
     * or when custom buttons are not used.
     */
    int isFromDone = 0;
    Common common;
    /**
     * Builds the screen, loads today's images at once and wires the delete button and the date
     * picker.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_daily_darshan_image);
        if (getSupportActionBar()!= null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("Select Image");
        }
        gv_imageDelete = findViewById(R.id.gv_imageDelete);
        prg_delete = findViewById(R.id.prg_delete);
        rc_deleteImgMain = findViewById(R.id.rc_deleteImgMain);
        emptyImageList = findViewById(R.id.emptyImageList);
        date_delete = findViewById(R.id.date_delete);
        rlyt_dateSelect = findViewById(R.id.rlyt_dateSelect);
        deleteBtn = findViewById(R.id.delete);
        common = new Common(this);
        rc_deleteImgMain.setLayoutManager(new LinearLayoutManager(this));
        Date currentDate = Calendar.getInstance().getTime();
        // Splitting the formatted string rather than reading Calendar fields keeps the leading
        // zeros, so day 5 is sent as "05".
        mCurrentFormatedDate = dateFormat.format(currentDate);
        String[] dateSplitCurrentdate = mCurrentFormatedDate.split("/");
        mDayTemp = dateSplitCurrentdate[0];
        mMonthTemp = dateSplitCurrentdate[1];
        mYearTemp = dateSplitCurrentdate[2];
        date_delete.setText(mDayTemp + "/" + mMonthTemp + "/" + mYearTemp);

        // default date selection
        Calendar mcurrentDate = Calendar.getInstance();
        // These ints seed the picker; month is zero-based here, matching what DatePickerDialog
        // expects.
        day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        month = mcurrentDate.get(Calendar.MONTH);
        year = mcurrentDate.get(Calendar.YEAR);
        getDailyDarshanImageList();
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before each tap so that ids from an earlier confirmation are not
                // appended twice.
                selectedDeleteImgId = "";
                if (selectedImages.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DeleteDailyDarshanImageActivity.this);
                    builder.setTitle(R.string.msg_alert);
                    // Singular or plural wording only; the message resource is formatted with
                    // "image" or "images".
                    if (selectedImages.size() == 1) {
                        builder.setMessage(getString(R.string.msg_exit, "image"));
                    } else {
                        builder.setMessage(getString(R.string.msg_exit, "images"));
                    }
                    builder.setIcon(R.mipmap.app_icon);
                    builder.setPositiveButton(getString(R.string.msg_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // build a comma-separated list of the selected image ids
                            for (int i = 0; i < selectedImages.size(); i++) {
                              // The first id is taken as is and each later one gets a leading
                              // comma, so ids 12 and 15 become "12,15".
                              if (selectedDeleteImgId != null && selectedDeleteImgId != "") {
                                  selectedDeleteImgId = selectedDeleteImgId + "," + (selectedImages.get(i).getImgId());
                              } else {
                                  selectedDeleteImgId = selectedImages.get(i).getImgId();
                              }
                            }
                            // Runs only on Yes. Cancelling leaves the list untouched, and the id
                            // string stays empty until the next confirmation.
                            deleteImage();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.msg_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    Toast.makeText(DeleteDailyDarshanImageActivity.this
                            , "Please Select an Image for Delete !!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rlyt_dateSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens on the last picked date, or today, because day, month and year
                // are updated in onDateSet.
                DatePickerDialog dpd = new DatePickerDialog(DeleteDailyDarshanImageActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        day = dayOfMonth;
                        // Qualified because the listener parameter named year hides the field.
                        DeleteDailyDarshanImageActivity.this.year = year;
                        month = monthOfYear;
                        // monthOfYear is zero-based, hence the +1. For day 5 and monthOfYear 2
                        // this gives "5/3/…", which the padding below turns into "05" and "03".
                        String pickedDate=day + "/" + (month + 1) + "/" + DeleteDailyDarshanImageActivity.this.year;
                        String[] pickedDateParts=pickedDate.split("/");
                        if(pickedDateParts[0].length()==1)
                        {
                            mday="0"+pickedDateParts[0];
                        }else {
                            mday= pickedDateParts[0];
                        }
                        if(pickedDateParts[1].length()==1)
                        {
                            mmonth="0"+pickedDateParts[1];
                        }else {
                            mmonth= pickedDateParts[1];
                        }
                        myear= pickedDateParts[2];
                        // The padded values reach the request fields, the label and the reload
                        // only in this branch. Otherwise the pick is stored in mday, mmonth and
                        // myear alone and the list stays on the previous date.
                        if (isFromDone == 1 || Constvalue.setApiVersionCode == 0) {
                            mDayTemp = mday;
                            mMonthTemp = mmonth;
                            mYearTemp = myear;
                            date_delete.setText(mday + "/" + mmonth + "/" + myear);
                            getDailyDarshanImageList();
                        }
                    }
                }, year, month, day);
                // Stops future dates from being chosen, because the upper bound is a second before
                // now.
                dpd.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                // Only in this mode are Cancel and Done replaced, and they set isFromDone for the
                // check in onDateSet.
                if (Constvalue.setApiVersionCode == 1) {
                    dpd.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isFromDone = 0;
                            dialog.dismiss();
                        }
                    });
                    dpd.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isFromDone = 1;
                        }
                    });
                }
                dpd.setTitle("Select Date");
                dpd.show();
            }
        });
    }
    /**
     * Fetches the images for mDayTemp/mMonthTemp/mYearTemp asynchronously and switches between the
     * list view and the empty view. Offline, it opens the no-internet screen instead of calling
     * the server.
     */
    public void getDailyDarshanImageList() {
        try {
            if (Common.isOnline(this)) {
                try {
                    prg_delete.setVisibility(View.VISIBLE);
                    MyApplication mApp = ((MyApplication) getApplicationContext());
                    // The date is sent as three separate strings, in the zero-padded form built in
                    // onCreate or onDateSet.
                    Call<DailyDarshanImageModal> callDailyDarshanImage = mApp.getRetroFitInterface().GetDailyDarshanImageListForDelete(common.getSession(Constvalue.USER_ID),mDayTemp, mMonthTemp, mYearTemp, Constvalue.APP_NAME,Common.GetAppVersion(this),Constvalue.CODE_VERSION, Constvalue.PLATFORM);

                    callDailyDarshanImage.enqueue(new Callback<DailyDarshanImageModal>() {
                        @Override
                        public void onResponse(Call<DailyDarshanImageModal> call, Response<DailyDarshanImageModal> response) {
                            prg_delete.setVisibility(View.GONE);
                            Constvalue.setActionbar(getSupportActionBar(),DeleteDailyDarshanImageActivity.this,DeleteDailyDarshanImageActivity.this,"Select Image");
                            // Selections from the previous list are dropped on every reply, so a
                            // delete never mixes images from two dates.
                            selectedImages.clear();
                            selectedDeleteImgId = "";
                            DailyDarshanImageModal mResponce = response.body();
                            try {
                                // Only a body whose response field equals "1" is treated as having
                                // images. A null body or any other code shows the empty view and
                                // hides the delete button.
                                if (mResponce != null && mResponce.getResponse() != null && mResponce.getResponse().equals("1")) {
                                    final List<DailyDarshanImageModal.DarshanImageList> dailyDarshanImageList = mResponce.getDarshanImageList();
                                    DeleteDailyDarshanMainAdapter mainAdapter;
                                    // A "1" reply with a null list only shows a toast, and the
                                    // views keep whatever visibility they had.
                                    if (dailyDarshanImageList != null) {
                                        deleteBtn.setVisibility(View.VISIBLE);
                                        emptyImageList.setVisibility(View.GONE);
                                        rc_deleteImgMain.setVisibility(View.VISIBLE);
                                        // A new adapter is built for every successful load, so the
                                        // previous list's state is not carried over.
                                        mainAdapter = new DeleteDailyDarshanMainAdapter(DeleteDailyDarshanImageActivity.this, dailyDarshanImageList);
                                        rc_deleteImgMain.setAdapter(mainAdapter);
                                    } else {
                                        Toast.makeText(DeleteDailyDarshanImageActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    deleteBtn.setVisibility(View.GONE);
                                    emptyImageList.setVisibility(View.VISIBLE);
                                    rc_deleteImgMain.setVisibility(View.GONE);
                                }
                            } catch (Exception ex) {
                                Log.e("getDailyDarshan:135", ex.getMessage());
                                common.writelog("getDailyDarshanImageList:64:ErrorMsg::", ex.getMessage());
                            }
                        }
                        @Override
                        public void onFailure(Call<DailyDarshanImageModal> call, Throwable t) {
                            // A network failure shows the same empty state as a reply without
                            // images.
                            prg_delete.setVisibility(View.GONE);
                            Toast.makeText(DeleteDailyDarshanImageActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            emptyImageList.setVisibility(View.VISIBLE);
                            rc_deleteImgMain.setVisibility(View.GONE);
                            deleteBtn.setVisibility(View.GONE);
                            common.writelog("getDailyDarshanImageList::ErrorMsg::", "onFailure()");
                        }
                    });
                } catch (Exception ex) {
                    Common.Logwrite("getDailyDarshanImage:76", ex.getMessage());
                }
            } else {
                Common.AppNoInternetScreen(this, DeleteDailyDarshanImageActivity.this, Integer.parseInt(Constvalue.CarshFlag),"DeleteDailyDarshanImageActivity");
            }
        } catch (Exception ex) {
            Log.e("getDailyDarshanImage:84", ex.getMessage());
            common.writelog("getDailyDarshanImageList:85:ErrorMsg::", ex.getMessage());
        }
    }

    /**
     * Sends selectedDeleteImgId to the server in one call. On a "1" reply it goes back to the
     * upload screen; any other reply only hides the progress bar.
     */
    public void deleteImage(){
        try {
            if (Common.isOnline(this)) {
                try {
                    prg_delete.setVisibility(View.VISIBLE);
                    MyApplication mApp = ((MyApplication) getApplicationContext());
                    // All selected ids travel in this single comma-joined string, not as one
                    // request per image.
                    Call<DailyDarshanImageModal> callDailyDarshanImage = mApp.getRetroFitInterface().UpdateDailyDarshanImageListForDelete(common.getSession(Constvalue.USER_ID),selectedDeleteImgId, Constvalue.APP_NAME,Common.GetAppVersion(this),Constvalue.CODE_VERSION, Constvalue.PLATFORM);

                    callDailyDarshanImage.enqueue(new Callback<DailyDarshanImageModal>() {
                        @Override
                        public void onResponse(Call<DailyDarshanImageModal> call, Response<DailyDarshanImageModal> response) {
                            prg_delete.setVisibility(View.GONE);
                            DailyDarshanImageModal mResponce = response.body();
                            try {
                                prg_delete.setVisibility(View.GONE);
                                if (mResponce != null && mResponce.getResponse() != null && mResponce.getResponse().equals("1")) {
                                    Intent in = new Intent(DeleteDailyDarshanImageActivity.this, UploadDailyDarshan_V1Activity.class);
                                    // With CLEAR_TOP, an existing upload screen in the back stack
                                    // is brought forward and the activities above it are removed,
                                    // instead of stacking a second copy.
                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(in);
                                    finish();
                                    onBackClickAnimation();
                                }
                            } catch (Exception ex) {
                                Log.e("getDailyDarshan:135", ex.getMessage());
                                common.writelog("getDailyDarshanImageList:64:ErrorMsg::", ex.getMessage());
                            }
                        }
                        @Override
                        public void onFailure(Call<DailyDarshanImageModal> call, Throwable t) {
                            prg_delete.setVisibility(View.GONE);
                            Toast.makeText(DeleteDailyDarshanImageActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            common.writelog("getDailyDarshanImageList::ErrorMsg::", "onFailure()");
                        }
                    });
                } catch (Exception ex) {
                    Log.e("getDailyDarshanImage:76", ex.getMessage());
                    common.writelog("getDailyDarshanImageList:78:ErrorMsg::", ex.getMessage());
                }
            } else {
                Common.AppNoInternetScreen(this, DeleteDailyDarshanImageActivity.this, Integer.parseInt(Constvalue.CarshFlag),"DeleteDailyDarshanImageActivity");
            }
        } catch (Exception ex) {
            Log.e("getDailyDarshanImage:84", ex.getMessage());
            common.writelog("getDailyDarshanImageList:85:ErrorMsg::", ex.getMessage());
        }
    }

    /**
     * The toolbar up arrow is routed through onBackPressed so that it gets the same finish and
     * exit animation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                onBackPressed();
            }
        }
        catch (Exception e){}
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // finish after super keeps the activity closed and the exit animation played even if a
        // base class overrides the default back handling.
        super.onBackPressed();
        finish();
        onBackClickAnimation();
    }
}
