/*
 * Books an appointment. The screen prefills the visitor's name and mobile number from the session,
 * offers a party size of 1 to 30 and a date picker limited to today onward, and loads the server's
 * time slots for the date shown in txtDate. Slots load first from populatePersonSpinner for today,
 * and again each time a new date is applied. The form and Save button are shown only while a
 * non-empty slot list is loaded, so submitAppointment can only run after a successful slot load.
 * It sends the selected slot id, party size and date text, and on success moves to the appointment
 * history screen.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.TimeSlotsModel;
import com.jalsalio.kumkummandir.utils.Constvalue;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointmentBookActivity extends BaseActivity {

    EditText name, mobileno;
    ProgressBar progressbar;
    TextView btnSave, labelTxt;
    SearchableSpinner spnNumber, spnSlots;
    MaterialCardView detailsLyt;
    RelativeLayout mainLyt,llDate;
    LinearLayout timeSlotLyt,DateLayout;

    private ArrayAdapter<String> mPersonAdapter, mTimeSlotsAdapter;
    /**
     * Holds the party-size choices "1" to "30"; spinner position p maps to entry p, so position 0
     * gives "1".
     */
    private final List<String> mSpnPersonIdArray = new ArrayList<>();
    /**
     * Slot ids and slot names are filled in the same order by one loop, so a spinner position
     * picks the id at the same index as the name the user sees.
     */
    private final List<String> mSpnTimeSlotIdArray = new ArrayList<>();
    private final List<String> mSpnTimeSlotNameArray = new ArrayList<>();
    /**
     * isFromDone is 1 only after the custom Done button is pressed, and is reset to 0 on Cancel
     * and each time the picker opens. myear, mmonth and mday hold the picker's start date, with
     * mmonth zero-based as Calendar gives it.
     */
    int isFromDone= 0,myear = 0, mmonth = 0, mday = 0;
    /**
     * Both hold the ids sent by submitAppointment. mselectedSlot keeps its last value when a later
     * slot load fails, but the Save button is hidden in that case, so it cannot be sent.
     */
    String mSelectedNo= "",mselectedSlot="";
    /**
     * mDay, mMonth and mYear hold the last picked date; the Temp values hold the date actually
     * applied to txtDate and used for the slot request.
     */
    String mDay = "", mMonth = "", mYear = "", mDayTemp = "", mMonthTemp = "", mYearTemp = "";
    private Calendar _calendar;
    Common common;

    /**
     * Menuname comes from the intent extras, defaults to "Appointment", and is passed on to the
     * history screen after a booking.
     */
    String Tag = "AppointmentBookActivity", fullname = "",Menuname="";
    TextView txtDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_book);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        if (getIntent()!=null && getIntent().getExtras()!=null)
            Menuname=getIntent().getExtras().getString("Menuname","Appointment");

        setTitle("Book Appointment");


        common = new Common(AppointmentBookActivity.this);
        llDate = findViewById(R.id.llDate);
        txtDate = findViewById(R.id.txtDate);
        mainLyt = findViewById(R.id.mainLyt);
        name = findViewById(R.id.name);
        mobileno = findViewById(R.id.mobile);
        progressbar = findViewById(R.id.progressbar);
        labelTxt = findViewById(R.id.labelTxt);
        btnSave = findViewById(R.id.btnSave);
        spnNumber = findViewById(R.id.spnNumber);
        spnSlots = findViewById(R.id.spnSlots);
        detailsLyt = findViewById(R.id.detailsLyt);
        timeSlotLyt = findViewById(R.id.timeSlotLyt);
        DateLayout = findViewById(R.id.DateLayout);

        // Today's date seeds both the picker's start values and the first text in txtDate, so the
        // first slot load asks for today.
        _calendar = Calendar.getInstance(Locale.getDefault());
        mday = _calendar.get(Calendar.DAY_OF_MONTH);
        mmonth = _calendar.get(Calendar.MONTH);
        myear = _calendar.get(Calendar.YEAR);

        // The day is not zero-padded but the month is: day 5 of the third month gives "5" and
        // "03", so txtDate reads "5-03-" followed by the year. This text is sent to the server
        // unchanged as the date.
        mDayTemp = String.valueOf(_calendar.get(Calendar.DAY_OF_MONTH));
        mMonthTemp = String.valueOf(_calendar.get(Calendar.MONTH) + 1);
        if (mMonthTemp.length() < 2)
            mMonthTemp = "0" + mMonthTemp;
        mYearTemp = String.valueOf(_calendar.get(Calendar.YEAR));

        txtDate.setText(mDayTemp + "-" + mMonthTemp + "-" + mYearTemp);

        // Name parts are joined with a space. An absent or empty part is skipped.
        if (common.getSession(Constvalue.USER_FNAME)!=null && !common.getSession(Constvalue.USER_FNAME).isEmpty() )
           fullname+= common.getSession(Constvalue.USER_FNAME);

        if (common.getSession(Constvalue.USER_MNAME)!=null && !common.getSession(Constvalue.USER_MNAME).isEmpty() )
           fullname+=" "+common.getSession(Constvalue.USER_MNAME);

        if (common.getSession(Constvalue.USER_LNAME)!=null && !common.getSession(Constvalue.USER_LNAME).isEmpty() )
           fullname+=" "+common.getSession(Constvalue.USER_LNAME);

        // trim removes the leading space left when the first name is absent but a later part is
        // present, e.g. only a last name "X" builds " X" and shows "X".
        if (!fullname.isEmpty())
            name.setText(fullname.trim());

        if (common.getSession(Constvalue.COMMON_MOBILEKEY)!=null && !common.getSession(Constvalue.COMMON_MOBILEKEY).isEmpty())
            mobileno.setText(common.getSession(Constvalue.COMMON_MOBILEKEY));

        // Must run after the views are bound, since it fills spnNumber and starts the first slot
        // request.
        populatePersonSpinner();

        spnNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // The index lookup is guarded; an out-of-range position is logged and the previous
                // choice is kept.
                try {
                   mSelectedNo = mSpnPersonIdArray.get(pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnSlots.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // After a failed reload the id list is empty, so any selection leaves
                // mselectedSlot unchanged through this catch.
                try {
                    mselectedSlot = mSpnTimeSlotIdArray.get(pos);
                   } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name is checked before mobile, so only the first empty field gets an error; only
                // emptiness is checked, not the number's format.
                if (name.getText().toString() != null && !name.getText().toString().isEmpty()) {
                    if (mobileno.getText().toString() != null && !mobileno.getText().toString().isEmpty()) {
                        submitAppointment();
                    } else {
                        mobileno.setError("Please Enter mobile no.!");
                    }
                } else {
                    name.setError("Please Enter name!");
                }
            }
        });

        llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                // Each opening starts as not confirmed, so a Done from an earlier opening does not
                // carry over.
                isFromDone = 0;
                DatePickerDialog dialog = new DatePickerDialog(AppointmentBookActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // The picked values are stored even when they are not applied, so the
                        // picker next opens on the last picked date.
                        mday = dayOfMonth;
                        myear = year;
                        mmonth = monthOfYear;
                        // Example: dayOfMonth 5 and monthOfYear 2 build "5-3-" plus the year;
                        // splitting gives mDay "5", and mMonth is padded to "03", matching the
                        // format set in onCreate.
                        String selectedDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        Log.e("SelectedDate", dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        String mSDate[] = selectedDate.split("-");
                        mDay = mSDate[0];
                        if (mSDate[1].length() == 1) {
                            mMonth = "0" + mSDate[1];
                        } else {
                            mMonth = mSDate[1];
                        }
                        mYear = mSDate[2];

                        // With custom dialog buttons the date is applied only after "Done"
                        if (isFromDone == 1 || Constvalue.setApiVersionCode == 0) {
                            // Applying copies the picked parts to the Temp fields and updates
                            // txtDate before reloading slots, because getTimeSlots reads the date
                            // from txtDate.
                            mDayTemp = mDay;
                            mMonthTemp = mMonth;
                            mYearTemp = mYear;
                            txtDate.setText(mDayTemp + "-" + mMonthTemp + "-" + mYearTemp);
                            getTimeSlots();
                        }

                    }
                }, myear, mmonth, mday);

                // With setApiVersionCode set to 1, Cancel and Done replace the dialog's own
                // buttons. Done only sets isFromDone; Cancel clears it and closes the dialog.
                if (Constvalue.setApiVersionCode == 1) {
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isFromDone = 0;
                            dialog.dismiss();
                        }
                    });
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isFromDone = 1;
                        }
                    });
                }

                dialog.setTitle("Select Date");
                // Days before today cannot be picked.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis());
                dialog.show();
            }
        });
    }

    /**
     * Loads slots for the date currently in txtDate, with "-1" sent as a fixed argument. Every
     * path ends with the progress bar hidden.
     */
    private void getTimeSlots() {
        progressbar.setVisibility(View.VISIBLE);
        try {
            ((MyApplication) getApplicationContext()).getRetroFitInterface()
                    .getTimeSlots(
                            common.getUserId(),
                            txtDate.getText().toString(),
                            Constvalue.APP_NAME,
                            "-1",
                            Constvalue.CODE_VERSION,
                            Constvalue.PLATFORM)
                    .enqueue(new Callback<TimeSlotsModel>() {
                        @Override
                        public void onResponse(@NonNull Call<TimeSlotsModel> call, @NonNull Response<TimeSlotsModel> response) {
                            try {
                                // The lists are cleared before the body is checked, so a failed or
                                // empty reply leaves no stale slot ids.
                                mSpnTimeSlotIdArray.clear();
                                mSpnTimeSlotNameArray.clear();

                                TimeSlotsModel result = response.body();

                                // Success requires a non-null body whose response field equals
                                // "1", ignoring case; anything else goes to the message branch
                                // below.
                                if (result != null && result.getResponse() != null && !result.getResponse().isEmpty() && result.getResponse().equalsIgnoreCase("1")) {

                                    if (result.getData().getTimeSlotList() != null && result.getData().getTimeSlotList().size() > 0) {

                                        // Only this branch shows the form and Save button; every
                                        // other outcome hides them.
                                        mainLyt.setVisibility(View.VISIBLE);
                                        btnSave.setVisibility(View.VISIBLE);
                                        labelTxt.setVisibility(View.GONE);

                                        for (int k = 0; k < result.getData().getTimeSlotList().size(); k++) {
                                            mSpnTimeSlotNameArray.add(result.getData().getTimeSlotList().get(k).getTimeSlotName());
                                            mSpnTimeSlotIdArray.add(result.getData().getTimeSlotList().get(k).getTimeSlotId());
                                        }

                                    // The adapter is rebuilt on each load over the same name list;
                                    // getView restyles the closed spinner's text to the viewname
                                    // color at size 14.
                                    mTimeSlotsAdapter = new ArrayAdapter<String>(AppointmentBookActivity.this, R.layout.school_spinner_item, mSpnTimeSlotNameArray) {
                                        @Override
                                        public View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                                            View v = super.getView(position, convertView, parent);
                                            TextView tv = (TextView) v;
                                            tv.setTextColor(getResources().getColor(R.color.viewname));
                                            tv.setTextSize(14);
                                            return v;
                                        }
                                    };

                                    spnSlots.setAdapter(mTimeSlotsAdapter);
                                    mTimeSlotsAdapter.notifyDataSetChanged();
                                    // Defaults the slot to the first entry, so Save sends a listed
                                    // id even if the user never touches the spinner.
                                    mselectedSlot = mSpnTimeSlotIdArray.get(0);

                                } else {
                                    // A successful reply with no slots hides the form. The server
                                    // message, if any, is both toasted and shown in labelTxt.
                                    mainLyt.setVisibility(View.GONE);
                                    labelTxt.setVisibility(View.GONE);
                                    btnSave.setVisibility(View.GONE);

                                    if (result.getMessage() != null && !result.getMessage().isEmpty())
                                    {
                                        Common.showToast(AppointmentBookActivity.this, result.getMessage());
                                        labelTxt.setVisibility(View.VISIBLE);
                                        labelTxt.setText(result.getMessage());
                                    }

                                }
                            } else {
                                // A non-successful reply is handled the same way as an empty slot
                                // list.
                                mainLyt.setVisibility(View.GONE);
                                btnSave.setVisibility(View.GONE);
                                labelTxt.setVisibility(View.GONE);

                                if (result.getMessage() != null && !result.getMessage().isEmpty()) {
                                    Common.showToast(AppointmentBookActivity.this, result.getMessage());
                                    labelTxt.setVisibility(View.VISIBLE);
                                    labelTxt.setText(result.getMessage());
                                }
                            }
                            progressbar.setVisibility(View.GONE);

                        } catch(
                        Exception e)

                        {
                            // Any exception while handling the reply hides the form without
                            // showing a message; it is only written to the log.
                            mainLyt.setVisibility(View.GONE);
                            btnSave.setVisibility(View.GONE);
                            labelTxt.setVisibility(View.GONE);
                            progressbar.setVisibility(View.GONE);
                            Common.writelog(Tag, "Ex 103 :" + e.getMessage());
                        } finally {
                            // Hides the progress bar on every path through onResponse.
                            progressbar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<TimeSlotsModel> call, @NonNull Throwable t) {
                        // A network or parsing failure hides the form and logs the cause; the user
                        // sees no message.
                        mainLyt.setVisibility(View.GONE);
                        btnSave.setVisibility(View.GONE);
                        labelTxt.setVisibility(View.GONE);
                        Common.writelog(Tag, "failure()114:" + t.getMessage());
                        progressbar.setVisibility(View.GONE);
                    }
                });
    } catch(
    Exception ex)

    {
        // Catches errors raised while building or queuing the call, such as a ClassCastException
        // if the application context is not MyApplication.
        mainLyt.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        labelTxt.setVisibility(View.GONE);
        Common.writelog(Tag, "getSchoolList:Error:188:" + ex.getMessage());
    }

}

/**
 * Fills the party sizes 1 to 30, defaults mSelectedNo to "1" to match position 0, and then starts
 * the first slot load.
 */
private void populatePersonSpinner() {
        mSpnPersonIdArray.clear();
        for(int k=1;k<=30;k++)
            mSpnPersonIdArray.add(""+k);

        mPersonAdapter = new ArrayAdapter<String>(AppointmentBookActivity.this, R.layout.school_spinner_item, mSpnPersonIdArray) {
            @Override
            public View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setTextColor(getResources().getColor(R.color.viewname));
                tv.setTextSize(14);
                return v;
            }
        };

        mSelectedNo = mSpnPersonIdArray.get(0);
        spnNumber.setAdapter(mPersonAdapter);
        mPersonAdapter.notifyDataSetChanged();
        // The first getTimeSlots call happens here, for the date onCreate put into txtDate.
        getTimeSlots();
}

    /**
     * Sends the booking. The click handler has already checked that name and mobile are non-empty,
     * and mselectedSlot and mSelectedNo come from the spinners or their defaults.
     */
    private void submitAppointment() {
        progressbar.setVisibility(View.VISIBLE);
        try {
            ((MyApplication) getApplicationContext()).getRetroFitInterface()
                    .SetAppointment(
                            common.getUserId(),
                            mselectedSlot,
                            name.getText().toString(),
                            mobileno.getText().toString(),
                            mSelectedNo,
                            txtDate.getText().toString(),
                            Constvalue.APP_NAME,
                            "-1",
                            Constvalue.CODE_VERSION,
                            Constvalue.PLATFORM)
                    .enqueue(new Callback<TimeSlotsModel>() {
                        @Override
                        public void onResponse(@NonNull Call<TimeSlotsModel> call, @NonNull Response<TimeSlotsModel> response) {
                            try {
                                TimeSlotsModel result = response.body();

                                // On success the history screen is opened with CLEAR_TOP, so an
                                // existing instance in the back stack is brought forward and the
                                // activities above it are closed; this screen then finishes.
                                if (result != null && result.getResponse() != null && !result.getResponse().isEmpty() && result.getResponse().equalsIgnoreCase("1")) {
                                    Intent aIntent=new Intent(AppointmentBookActivity.this,ApointmentHistoryActivity.class);
                                    aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    aIntent.putExtra("Menuname",Menuname);
                                    startActivity(aIntent);
                                    finish();
                                    onBackClickAnimation();
                                }
                                else
                                    Common.showToast(AppointmentBookActivity.this, result.getMessage());

                                progressbar.setVisibility(View.GONE);

                            } catch(
                        Exception e)

                        {
                            progressbar.setVisibility(View.GONE);
                            Common.writelog(Tag, "Ex 103 :" + e.getMessage());
                        } finally {
                            progressbar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<TimeSlotsModel> call, @NonNull Throwable t) {
                        // A failed send only logs; the form stays, so the user can retry.
                        Common.writelog(Tag, "failure()114:" + t.getMessage());
                        progressbar.setVisibility(View.GONE);
                    }
                });
    } catch(
    Exception ex)

    {
        // Building the call failed; the form is hidden and the error logged.
        mainLyt.setVisibility(View.GONE);
        Common.writelog(Tag, "getSchoolList:Error:188:" + ex.getMessage());
    }

}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The Up arrow reuses the back handling, so it finishes with the same animation.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            }
        } catch (Exception e) {
            Common.writelog("onOptionsItemSelected::", e.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish and onBackClickAnimation run after the inherited back handling.
        super.onBackPressed();
        finish();
        onBackClickAnimation();
    }

}
