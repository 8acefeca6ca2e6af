/*
 * Lists the appointments an admin sees for one date and one time slot. On start the date label is
 * set to today, then getTimeSlots fetches the slots for the date in that label, fills the slot
 * spinner and picks the first slot, which calls getAppointmentsAdmin to load that slot's
 * appointments into the RecyclerView. Choosing another slot reloads the appointments. Applying a
 * new date from the picker rewrites the label and starts the whole chain again. Both requests read
 * the date straight from txtDate's text, so the label must be updated before either call.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Adapter.AppointmentListAdminAdapter;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.AppointmentListUserModal;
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

public class AdminApointmentListActivity extends BaseActivity {
    Common common;
    RelativeLayout llDate;
    ProgressBar progressbar;
    RecyclerView adminrc;
    SearchableSpinner spnSlots,spnNumber;
    TextView txtDate;
    LinearLayout empty_appointmentList;
    private ArrayAdapter<String> mTimeSlotsAdapter;
    /**
     * These two lists are filled together from the same response. Index i of the name list is what
     * the spinner shows at position i, and index i of this list is the slot ID sent to the server
     * for it.
     */
    private final List<String> mSpnTimeSlotIdArray = new ArrayList<>();
    private final List<String> mSpnTimeSlotNameArray = new ArrayList<>();
    /**
     * Set to 1 only by the picker's Done button. onDateSet checks it when setApiVersionCode is 1
     * to decide whether a pick is applied.
     */
    int isFromDone=0;
    /**
     * Seeds for the date picker. mmonth is zero-based, as Calendar and DatePicker use it, so it is
     * stored before the +1 used for display.
     */
    int myear=0, mmonth=0, mday=0;
    String mSelectedNo="",mselectedSlot="";
    String mDay = "";
    String mMonth = "";
    String mYear = "";
    /**
     * The date in effect: these are what txtDate shows and, through it, what both requests send.
     * The fields without Temp hold the last pick, even when it was not applied.
     */
    String mDayTemp = "";
    String mMonthTemp = "";
    String mYearTemp = "";
    String Tag="AdminApointmentListActivity";
    /**
     * Toolbar title, taken from the "Menuname" extra with "Appointment" as the default; it stays
     * empty when the intent has no extras.
     */
    String Menuname="";

    private Calendar _calendar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_apointment_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        if (getIntent() != null) {
            if(getIntent().getExtras()!=null){
                Menuname = getIntent().getExtras().getString("Menuname", "Appointment");
            }
        }
        setTitle(Menuname);
        common = new Common(this);
        llDate=findViewById(R.id.llDate);
        progressbar=findViewById(R.id.progressbar);
        adminrc=findViewById(R.id.adminrc);
        spnSlots=findViewById(R.id.spnSlots);
        txtDate=findViewById(R.id.txtDate);
        empty_appointmentList=findViewById(R.id.empty_appointmentList);
        // Starting values come from the device's current date in the default locale.
        _calendar = Calendar.getInstance(Locale.getDefault());
        mday = _calendar.get(Calendar.DAY_OF_MONTH);
        mmonth = _calendar.get(Calendar.MONTH);
        myear = _calendar.get(Calendar.YEAR);
        adminrc.setLayoutManager(new LinearLayoutManager(this));
        mDayTemp = String.valueOf(_calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar months run 0 to 11, so one is added and a single digit is padded. The day is
        // not padded, so day 7 of month index 0 shows as 7-01 followed by the year.
        mMonthTemp = String.valueOf((_calendar.get(Calendar.MONTH) + 1));
        if (mMonthTemp.length() < 2) {
            mMonthTemp = "0" + mMonthTemp;
        }
        mYearTemp = String.valueOf(_calendar.get(Calendar.YEAR));
        txtDate.setText(mDayTemp+"-"+mMonthTemp+"-"+mYearTemp);
        spnSlots.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // The spinner position indexes the ID list, which matches the name list the
                    // adapter shows. Any error, such as a position outside the list, is only
                    // printed.
                    mselectedSlot = mSpnTimeSlotIdArray.get(position);
                    getAppointmentsAdmin();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // First load; the appointments follow from inside its callback once a slot is known.
        getTimeSlots();
        llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.get(Calendar.DAY_OF_MONTH);
                calendar.get(Calendar.MONTH);
                calendar.get(Calendar.YEAR);
                isFromDone = 0;
                // The picker opens on the last picked date (myear, mmonth, mday), not on today.
                // onDateSet pads the month the same way onCreate does and leaves the day unpadded.
                DatePickerDialog  datepickerdialog = new DatePickerDialog(AdminApointmentListActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        mday = day;
                        myear = year;
                        mmonth = month;
                        // mmonth keeps the zero-based month for reopening the picker; only the
                        // local month is made one-based for the text.
                        month=month+1;
                        String date = day+"-"+month+"-"+year;
                        Log.e("SelectedDate",day+"-"+month+"-"+year);
                        String dateArray[] = date.split("-");
                        mDay = dateArray[0];
                        if (dateArray[1].length() == 1) {
                            mMonth = "0" + dateArray[1];
                        } else {
                            mMonth = dateArray[1];
                        }
                        mYear = dateArray[2];
                        // With setApiVersionCode 0, every pick is applied at once; with 1, a pick
                        // is applied only when isFromDone is 1. Applying a pick copies it into the
                        // Temp fields, rewrites the label and reloads the slots, which in turn
                        // reloads the appointments.
                        if (isFromDone == 1 || Constvalue.setApiVersionCode == 0) {
                            mDayTemp = mDay;
                            mMonthTemp = mMonth;
                            mYearTemp = mYear;
                            txtDate.setText(mDayTemp + "-" + mMonthTemp + "-" + mYearTemp);
                            getTimeSlots();
                        }
                    }
                }, myear, mmonth, mday);
                if (Constvalue.setApiVersionCode == 1) {

                    // Both buttons are replaced only when setApiVersionCode is 1.
                    datepickerdialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel clears the flag and closes the dialog without touching the
                            // shown date.
                            isFromDone = 0;
                            dialog.dismiss();
                        }
                    });
                    datepickerdialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.done), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Done only sets the flag that onDateSet checks before applying a
                            // pick.
                            isFromDone = 1;
                        }
                    });
                }
                datepickerdialog.setTitle("Select Date");
                datepickerdialog.show();
            }
        });

    }

    /**
     * Fetches the slots for the date shown in txtDate and rebuilds the slot spinner. The call is
     * asynchronous; the progress bar shown here is hidden in the callback, or in the catch if the
     * call throws.
     */
    private void getTimeSlots() {
        progressbar.setVisibility(View.VISIBLE);

        try {
            ((MyApplication) getApplicationContext()).getRetroFitInterface()
                    .GetAppointmentTimeSlotAdmin(common.getUserId(), txtDate.getText().toString(),Constvalue.APP_NAME,"24",Constvalue.CODE_VERSION,Constvalue.PLATFORM)
                    .enqueue(new Callback<TimeSlotsModel>() {
                        @Override
                        public void onResponse(Call<TimeSlotsModel> call, Response<TimeSlotsModel> response) {
                            try {
                                // Old slots are dropped before the response is checked, so a
                                // failed or empty response leaves the spinner with nothing to
                                // show.
                                mSpnTimeSlotIdArray.clear();
                                mSpnTimeSlotNameArray.clear();
                                // The spinner shows these lists, so it is told they are emptied.
                                if (mTimeSlotsAdapter != null) {
                                    mTimeSlotsAdapter.notifyDataSetChanged();
                                }
                                TimeSlotsModel modal = response.body();
                                // Success needs a non-null body whose response code is "1",
                                // compared ignoring case.
                                if (modal != null && modal.getResponse() != null && !modal.getResponse().isEmpty() && modal.getResponse().equalsIgnoreCase("1")) {
                                    if (modal.getData().getTimeSlotList() != null && modal.getData().getTimeSlotList().size() > 0) {
                                        for (int i = 0; i < modal.getData().getTimeSlotList().size(); i++) {
                                            mSpnTimeSlotNameArray.add(modal.getData().getTimeSlotList().get(i).getTimeSlotName());
                                            mSpnTimeSlotIdArray.add(modal.getData().getTimeSlotList().get(i).getTimeSlotId());
                                        }
                                        // A new adapter is built on each successful load. Its
                                        // getView sets the colour and a text size of 14 for the
                                        // item shown in the closed spinner.
                                        mTimeSlotsAdapter = new ArrayAdapter<String>(AdminApointmentListActivity.this, R.layout.school_spinner_item, mSpnTimeSlotNameArray) {
                                            @Override
                                            public View getView(int position, View convertView, ViewGroup parent) {
                                                View v = super.getView(position, convertView, parent);
                                                ((TextView) v).setTextColor(getResources().getColor(R.color.viewname));
                                                ((TextView) v).setTextSize(14);
                                                return v;
                                            }
                                        };
                                        spnSlots.setAdapter(mTimeSlotsAdapter);
                                        mTimeSlotsAdapter.notifyDataSetChanged();

                                        // The first slot is chosen in code, and its appointments
                                        // are loaded at once without waiting for the user.
                                        mselectedSlot = mSpnTimeSlotIdArray.get(0);
                                        getAppointmentsAdmin();
                                    } else {
                                        // With code "1" but no slots, the list area shows the
                                        // empty view and a toast with the server's message.
                                        empty_appointmentList.setVisibility(View.VISIBLE);
                                        adminrc.setVisibility(View.GONE);
                                        Common.showToast(AdminApointmentListActivity.this,modal.getMessage());
                                    }
                                } else {
                                    empty_appointmentList.setVisibility(View.VISIBLE);
                                    adminrc.setVisibility(View.GONE);
                                    if( modal.getMessage() != null && ! modal.getMessage().isEmpty()){
                                        Common.showToast(AdminApointmentListActivity.this,modal.getMessage());
                                    }
                                }
                                progressbar.setVisibility(View.GONE);
                            } catch (Exception e) {
                                progressbar.setVisibility(View.GONE);
                                Common.writelog(Tag, "Ex 103 :" + e.getMessage());

                            } finally {
                                progressbar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<TimeSlotsModel> call, Throwable t) {
                            // On a network failure only the progress bar is hidden; the spinner
                            // and list keep their previous contents, because the clearing above
                            // runs only in onResponse.
                            Common.writelog(Tag, "failure()114:" + t.getMessage());
                            progressbar.setVisibility(View.GONE);
                        }
                    });

        } catch (Exception e) {
            progressbar.setVisibility(View.GONE);
            Common.writelog(Tag, "getSchoolList:Error:188:" + e.getMessage());
        }

    }

    /**
     * Loads the appointments for mselectedSlot on the date in txtDate and replaces the
     * RecyclerView adapter on each load. Any outcome other than a non-empty list hides the list
     * and shows the empty view; only onFailure also shows a toast.
     */
    private void getAppointmentsAdmin() {
        try {
            // When offline, no request is made. The no-internet screen is opened with a flag
            // parsed from Constvalue.SplashCarshFlag, so that value must be an integer string.
            if (isOnline()) {
                progressbar.setVisibility(View.VISIBLE);
                try {
                    ((MyApplication) getApplicationContext()).getRetroFitInterface()
                            .GetAppointmentListAdmin(common.getSession( Constvalue.USER_ID), mselectedSlot, txtDate.getText().toString(), Constvalue.APP_NAME, Common.GetAppVersion(this),Constvalue.CODE_VERSION,Constvalue.PLATFORM)
                            .enqueue(new Callback<AppointmentListUserModal>() {
                                @Override
                                public void onResponse(Call<AppointmentListUserModal> call, Response<AppointmentListUserModal> response) {
                                    // A null body makes the first getter below throw, and the
                                    // catch turns that into the empty view.
                                    AppointmentListUserModal model = response.body();
                                    try {
                                        if (model.getResponse() != null && !model.getResponse().isEmpty() && model.getResponse().equalsIgnoreCase("1")) {
                                            if (model.getData().getAppointMentList() != null && model.getData().getAppointMentList().size() > 0) {
                                                // A new adapter holds this response's list; the old
                                                // adapter is replaced rather than updated.
                                                AppointmentListAdminAdapter adapter = new AppointmentListAdminAdapter(AdminApointmentListActivity.this, model.getData().getAppointMentList());
                                                adminrc.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                                empty_appointmentList.setVisibility(View.GONE);
                                                adminrc.setVisibility(View.VISIBLE);
                                            } else {
                                                empty_appointmentList.setVisibility(View.VISIBLE);
                                                adminrc.setVisibility(View.GONE);
                                            }
                                        } else {
                                            empty_appointmentList.setVisibility(View.VISIBLE);
                                            adminrc.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        empty_appointmentList.setVisibility(View.VISIBLE);
                                        adminrc.setVisibility(View.GONE);
                                        progressbar.setVisibility(View.GONE);
                                        Common.writelog("getAppointmentsAdmin:173:ErrorMsg::", e.getMessage());
                                    }
                                    // Reached after the catch as well, so the progress bar is
                                    // hidden in every response case.
                                    progressbar.setVisibility(View.GONE);
                                }
                                @Override
                                public void onFailure(Call<AppointmentListUserModal> call, Throwable t) {
                                    empty_appointmentList.setVisibility(View.VISIBLE);
                                    adminrc.setVisibility(View.GONE);
                                    progressbar.setVisibility(View.GONE);
                                    Toast.makeText(AdminApointmentListActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                                }
                            });
                } catch (Exception e) {
                    empty_appointmentList.setVisibility(View.VISIBLE);
                    adminrc.setVisibility(View.GONE);
                    progressbar.setVisibility(View.GONE);
                    Common.writelog("getAppointmentsAdmin:104:ErrorMsg::", e.getMessage());
                }
            } else {
                progressbar.setVisibility(View.GONE);
                Common.AppNoInternetScreen(this, this, Integer.parseInt(Constvalue.SplashCarshFlag), "SplashActivity");
            }
        } catch (Exception e) {
            empty_appointmentList.setVisibility(View.VISIBLE);
            adminrc.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            Common.writelog("getAppointments:230:ErrorMsg::", e.getMessage());
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The up arrow is routed to onBackPressed, so it closes the screen with the same
            // animation as the back key.
            if (item.getItemId() == android.R.id.home) {
                this.onBackPressed();
            }
        } catch (Exception ex) {
            Common.writelog("onOptionsItemSelected::", ex.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling, and onBackClickAnimation runs last.
        finish();
        onBackClickAnimation();
    }
}
