/*
 * Lets an admin name an album, choose its date and pick photos, then passes all three to
 * ClassSectionAlbumUploadActivity. Photo picking happens in GalleryActivity, and the chosen paths
 * come back through a broadcast with the action "AdminUploadPhotos". The receiver for that
 * broadcast is registered in onResume and unregistered in onDestroy. The date starts at today and
 * can be changed through a DatePickerDialog, whose result reaches the on-screen text according to
 * the isFromDone and Constvalue.setApiVersionCode rules. A menu item opens PhotoGalleryActivity
 * with delete controls turned on.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalio.kumkummandir.Adapter.UploadSelectPhotoAdapter;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PhotoGalleryUploadAdminActivity extends BaseActivity {
    Button selectPhotoGalleryImages, continuebtn;
    GridView gvSelectedPhoto;
    private UploadSelectPhotoAdapter galleryAdapter;
    /**
     * Replaced as a whole by each "AdminUploadPhotos" broadcast that carries at least one path;
     * the continue button requires it to be non-empty.
     */
    ArrayList<String> mSelectedImagesArray = new ArrayList<String>();
    EditText edittxtAlbumname,edittxtDesc;
    private BroadcastReceiver mBroadCastReceiver;
    private Calendar calendar;
    TextView date_dob_upload;
    /**
     * mDay, mMonth and mYear hold the latest pick from the picker, zero-padded. The Temp values
     * hold the date currently shown, which is what gets forwarded as "selectedDate".
     */
    String mDay = "", mMonth = "",mYear="",mDayTemp="",mMonthTemp="",mYearTemp="";

    /**
     * Set to 1 by the custom Done button and back to 0 by Cancel or by reopening the picker; it
     * decides whether a pick is shown in the text field.
     */
    int isFromDone = 0;
    /**
     * Initial values for the picker; mmonth is zero-based as in Calendar, so January is 0.
     */
    int myear = 0, mmonth = 0, mday = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery_upload_admin);
        Constvalue.setActionbar(getSupportActionBar(), this, PhotoGalleryUploadAdminActivity.this, "Upload Album");
        hideKeyboard(PhotoGalleryUploadAdminActivity.this);
        init();
        checkPermissionsAdmin();
    }

    public void init() {
        selectPhotoGalleryImages = findViewById(R.id.selectPhotoGalleryImages);
        continuebtn = findViewById(R.id.continuebtn);
        gvSelectedPhoto = findViewById(R.id.gvSelectedPhoto);
        edittxtAlbumname = findViewById(R.id.edittxtAlbumname);
        date_dob_upload = findViewById(R.id.date_dob_upload);

        calendar = Calendar.getInstance(Locale.getDefault());
        mday = calendar.get(Calendar.DAY_OF_MONTH);
        mmonth = calendar.get(Calendar.MONTH);
        myear = calendar.get(Calendar.YEAR);

        mDayTemp = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar months are zero-based, hence the +1. Day and month are padded to two digits, so
        // day 7 of Calendar month 8 becomes "07-09-" followed by the year.
        mMonthTemp = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        if (mDayTemp.length() < 2) {
            mDayTemp = "0" + mDayTemp;
        }
        if (mMonthTemp.length() < 2) {
            mMonthTemp = "0" + mMonthTemp;
        }
        mYearTemp = String.valueOf(calendar.get(Calendar.YEAR));

        date_dob_upload.setText(mDayTemp + "-" + mMonthTemp + "-" + mYearTemp);


        selectPhotoGalleryImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled so repeated taps do not open several pickers; it is re-enabled in
                // onResume and when the selection broadcast arrives.
                selectPhotoGalleryImages.setEnabled(false);

                Intent intent = new Intent(PhotoGalleryUploadAdminActivity.this, GalleryActivity.class);
                intent.putExtra("fromAdmin", "1");
                startActivity(intent);
                onClickAnimation();
            }
        });


        continuebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The album name is checked before the photo list. The else branch checks the name
                // again to decide which message to show: a missing name gets a field error, and a
                // missing photo list gets only a toast.
                if(edittxtAlbumname.getText().toString() != null && !edittxtAlbumname.getText().toString().isEmpty()
                && mSelectedImagesArray != null && mSelectedImagesArray.size()>0) {
                    Intent intent = new Intent(PhotoGalleryUploadAdminActivity.this, ClassSectionAlbumUploadActivity.class);
                    intent.putExtra("albumName", edittxtAlbumname.getText().toString());
                    // The date is sent as the displayed dd-MM-yyyy text, not as separate fields.
                    intent.putExtra("selectedDate", date_dob_upload.getText().toString());
                    intent.putExtra("selectedPhotos", mSelectedImagesArray);
                startActivity(intent);
                onClickAnimation();
                }
                else {
                        if(edittxtAlbumname.getText() != null && !edittxtAlbumname.getText().toString().isEmpty())
                            Toast.makeText(PhotoGalleryUploadAdminActivity.this, "Please Select Image!!", Toast.LENGTH_SHORT).show();
                        else{
                            edittxtAlbumname.setError("Please Enter album Name!");
                            Toast.makeText(PhotoGalleryUploadAdminActivity.this, "Please Enter album Name!", Toast.LENGTH_SHORT).show();
                        }
                }
            }
        });

        mBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // The action is compared ignoring case, and a null action is skipped, so only
                    // this screen's selection broadcasts are handled.
                    if (((intent.getAction()) != null) && (intent.getAction()).equalsIgnoreCase("AdminUploadPhotos")) {
                        selectPhotoGalleryImages.setEnabled(true);

                        // An empty or missing "SelectedPhoto" list keeps the earlier selection and
                        // only shows a toast.
                        if((intent.getStringArrayListExtra("SelectedPhoto") != null && intent.getStringArrayListExtra("SelectedPhoto").size()>0) ){
                        mSelectedImagesArray = intent.getStringArrayListExtra("SelectedPhoto");
                        galleryAdapter = new UploadSelectPhotoAdapter(PhotoGalleryUploadAdminActivity.this, mSelectedImagesArray);
                        galleryAdapter.notifyDataSetChanged();
                        gvSelectedPhoto.setAdapter(galleryAdapter);
                        // Vertical spacing and the top margin are set to the grid's horizontal
                        // spacing, so gaps are even on every side.
                        gvSelectedPhoto.setVerticalSpacing(gvSelectedPhoto.getHorizontalSpacing());
                        continuebtn.setVisibility(View.VISIBLE);

                        ((ViewGroup.MarginLayoutParams) gvSelectedPhoto.getLayoutParams())
                                .setMargins(0, gvSelectedPhoto.getHorizontalSpacing(), 0, 0);
                        }else{
                            Toast.makeText(PhotoGalleryUploadAdminActivity.this,"No Image Selected!!",Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        date_dob_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This local Calendar and its get calls do not affect the dialog; it opens at
                // myear, mmonth and mday, which hold the last pick or today.
                final Calendar calendar = Calendar.getInstance();
                calendar.get(Calendar.DAY_OF_MONTH);
                calendar.get(Calendar.MONTH);
                calendar.get(Calendar.YEAR);
                isFromDone = 0;
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        PhotoGalleryUploadAdminActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String date = dayOfMonth + "-" + (monthOfYear + 1) + "-"
                                + year;
                        // The picked values are stored even when the text field is not updated, so
                        // the next time the dialog opens it starts at this pick.
                        mday = dayOfMonth;
                        myear = year;
                        mmonth = monthOfYear;
                        Log.e("SelectedDate", dayOfMonth + "-" + (monthOfYear + 1) + "-"
                                + year);

                        // The joined date is split again to zero-pad its parts. For example, day 3
                        // of monthOfYear 0 gives "3-1-…", which becomes mDay "03" and mMonth "01".
                        String[] array = date.split("-");

                        mDay = array[0];
                        if (array[0].length() == 1) {
                            mDay = "0" + array[0];
                        } else {
                            mDay = array[0];
                        }
                        if (array[1].length() == 1) {
                            mMonth = "0" + array[1];
                        } else {
                            mMonth = array[1];
                        }
                        mYear = array[2];
                        // The shown date changes only when Done was pressed (isFromDone 1) or when
                        // custom buttons are off (setApiVersionCode 0).
                        if (isFromDone == 1 || Constvalue.setApiVersionCode == 0) {

                            mDayTemp = mDay;
                            mMonthTemp = mMonth;
                            mYearTemp = mYear;
                            date_dob_upload.setText(mDayTemp + "-" + mMonthTemp + "-" + mYearTemp);
                        }
                    }
                }, myear, mmonth, mday);

                // Only when setApiVersionCode is 1 are the dialog's buttons replaced with ones
                // that record Cancel or Done in isFromDone.
                if (Constvalue.setApiVersionCode == 1) {
                    datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isFromDone = 0;
                                    dialog.dismiss();
                                }
                            });
                    datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.done),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isFromDone = 1;

                                }
                            });

                }
                datePickerDialog.setTitle("Select Date");
                datePickerDialog.show();

            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete_image_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {

                case android.R.id.home:
                    onBackPressed();
                    break;

                case R.id.viewDelete:
                    // Reuses PhotoGalleryActivity in grid mode with isDeleteVisible "1", and
                    // passes the same menu name that activity uses as its default title.
                    Intent i = new Intent(PhotoGalleryUploadAdminActivity.this, PhotoGalleryActivity.class);
                    i.putExtra("isDeleteVisible", "1");
                    i.putExtra("Menuname", "ફોટો ગેલેરી");
                    startActivity(i);
                    onClickAnimation();
                    break;
            }

        } catch (Exception e) {
            Common.Logwrite("PhotoGalleryUploadAdminActivity:", "onOptionsItemSelected:208" + e.getMessage());

        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-enabled here as well, so the picker button works again after returning from
        // GalleryActivity even if no broadcast arrived.
        selectPhotoGalleryImages.setEnabled(true);
        IntentFilter filter = new IntentFilter("AdminUploadPhotos");
        // From Android O onward, the receiver is registered as not exported, so only broadcasts
        // from inside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mBroadCastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadCastReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume; the receiver is created in init, so it is
        // non-null once init has run.
        if (mBroadCastReceiver != null)
            unregisterReceiver(mBroadCastReceiver);
    }
}
