/*
 * Lets the user pick students of one class for a message. The class roster is fetched over
 * Retrofit into a list shared with the inner adapter, which shows row 0 as a "Select All" header
 * and keeps each row's selection flag and the mStudentIds string in step as checkboxes change. The
 * search box swaps the adapter's shown list through its Filter and sets isFromSearch, which
 * decides whether a tap rebuilds mStudentIds from the full roster or from the shown rows. The
 * upload button saves "position@ids" in the session, broadcasts the class-id action and closes the
 * screen.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.ClassWiseStudentListModel;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentSmsActivity extends BaseActivity
{
   ProgressBar mProgressbar;
   RecyclerView mStudRecycler;
   String tag="StudentSmsActivity";
   Common common;
   /**
    * mStudentIds is "" for no selection, "all" for the whole class, or student ids joined by '#',
    * such as "101#104". It starts from the "StudentIds" extra and is rewritten by the adapter on
    * each checkbox change, so it holds the value saved on upload.
    */
   String mUserId="",mClassId="",mSchoolId="",mStudentIds="";
   /**
    * Taken from the "Position" extra (default 0) and only echoed back as the part before "@" in
    * the saved session value.
    */
   int mPosition=0;
   /**
    * The same list object is handed to the adapter as its full roster, so filling it in the
    * network callback is what the adapter sees; index 0 is the header row whose name is "Name".
    */
   ArrayList<ClassWiseStudentListModel.StudentList> mStudentArray=new ArrayList<>();
   SMSSendAdapter madapter;
   Activity activity = this;
   SearchView searchView;
   Button mBtnUpload;
   /**
    * 0 =  not from search
    * 1 = from search
    */
    int isFromSearch =0;
    /**
     * Sets up the action bar, then calls init, which finds the button and starts the fetch. The
     * upload listener is attached only after that, because mBtnUpload is assigned inside init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_sms);

        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // common is created here, before init, which reads the user id through it.
                common=new Common(this);

                String scrName = "Select Student";
                Common.setActivityTraking(getSupportActionBar(), activity, this, scrName, "0");
            }
            init();
            mBtnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // When the header row is flagged selected, the whole class is sent as
                        // "all" instead of the id list. With Position 2 the stored value is
                        // "2@all", otherwise something like "2@101#104". On an empty roster get(0)
                        // throws, the catch only logs, and the screen stays open without saving.
                        if (mStudentArray.get(0).getIsSelected() == "true")
                            mStudentIds = "all";
                        common.setSession(Constvalue.StudMsg,  mPosition + "@" +mStudentIds);

                        // The broadcast carries no extras; the selection travels only through the
                        // session value written just above, so that write has to come first.
                        LocalBroadcastManager mLocalBroadcastManager = ((MyApplication) getApplicationContext()).getLocalBroadcastInstance();

                        Intent intent = new Intent(getResources().getString(R.string.broadcast_ClassId));
                        mLocalBroadcastManager.sendBroadcast(intent);
                        finish();
                        onBackClickAnimation();
                    }catch (Exception mE)
                    {
                        Common.writelog(tag," mBtnUpload.setOnClickListener()::89::"+mE.getMessage());
                    }
                }
            });
        } catch (Exception mE) {
            Common.writelog(tag, "onCreate()::20::" + mE.getMessage());
        }
    }

    /**
     * Reads the user id from the session and the school, class, selected ids and position from the
     * launching intent. It then binds the views, wires the adapter to mStudentArray and starts the
     * fetch. A missing "StudentIds" extra leaves mStudentIds as "", which the adapter treats as
     * nothing selected.
     */
    private void init()
    {
        try
        {
           mUserId= common.getSession(Constvalue.USER_ID);

            mSchoolId=getIntent().getStringExtra("schoolId");
            mClassId=getIntent().getStringExtra("ClassId");

            if (getIntent().getStringExtra("StudentIds")!=null)
            {
                mStudentIds= getIntent().getStringExtra("StudentIds");
            }
            mPosition= getIntent().getIntExtra("Position",0);
            mProgressbar=findViewById(R.id.progressbarsms);
            mBtnUpload=findViewById(R.id.uploadbtn);
            mStudRecycler=findViewById(R.id.studsmsrecycler);
            mStudRecycler.setLayoutManager(new LinearLayoutManager(this));
            madapter=new SMSSendAdapter(this,mStudentArray);
            mStudRecycler.setAdapter(madapter);
            getStudentDetails();
        }catch (Exception mE)
        {
            Common.writelog(tag, "onCreate()::20::" + mE.getMessage());
        }
    }

    /**
     * Loads the roster for mUserId, mSchoolId and mClassId asynchronously, with "4" passed
     * unchanged as the last request argument. With no connection the call is not made and the
     * internet-flag screen is shown instead.
     */
    private void getStudentDetails()
    {
        try
        {
            mProgressbar.setVisibility(View.VISIBLE);
            if (common.is_internet_connected())
            {
                Call<ClassWiseStudentListModel> call = ((MyApplication) getApplicationContext()).getRetroFitInterface().GetClassStudentList(mUserId,mSchoolId,mClassId,"4");
                call.enqueue(new Callback<ClassWiseStudentListModel>() {
                    @Override
                    public void onResponse(Call<ClassWiseStudentListModel> call, Response<ClassWiseStudentListModel> response)
                    {
                        try {
                            ClassWiseStudentListModel mModel = response.body();
                            // The roster is cleared before the response code is checked, so a
                            // reply other than "1" empties the list and shows the server's message
                            // as a toast.
                            mStudentArray.clear();
                            if (mModel.getResponse().equalsIgnoreCase("1"))
                            {
                                mStudentArray.addAll(mModel.getStudentList());
                                madapter.notifyDataSetChanged();
                            } else {
                                Common.setToastMessage(StudentSmsActivity.this, findViewById(R.id.smsac), mModel.getMessage());

                            }
                            mProgressbar.setVisibility(View.GONE);

                        } catch (Exception ex) {
                            // A null body, or any error while reading it, lands here: the progress
                            // bar is hidden and the crash-flag screen opens. onFailure below does
                            // the same for transport errors.
                            Common.writelog("MessageStudentFragment", "getClassSecDetails::72" + ex.getMessage());
                            mProgressbar.setVisibility(View.GONE);
                            Common.AppNoInternetScreen(StudentSmsActivity.this, StudentSmsActivity.this, Integer.parseInt(Constvalue.CarshFlag), "MessageStudentFragment");

                        }
                    }

                    @Override
                    public void onFailure(Call<ClassWiseStudentListModel> call, Throwable t) {
                        Common.writelog("MessageStudentFragment", "getClassSecDetails:79" + t.getMessage());
                        mProgressbar.setVisibility(View.GONE);
                        Common.AppNoInternetScreen(StudentSmsActivity.this, StudentSmsActivity.this, Integer.parseInt(Constvalue.CarshFlag), "MessageStudentFragment");

                    }
                });
            }
            else {
                Common.AppNoInternetScreen(StudentSmsActivity.this, StudentSmsActivity.this, Integer.parseInt(Constvalue.InternetFlag), "MessageStudentFragment");
            }
        }catch (Exception ex)
        {
            mProgressbar.setVisibility(View.GONE);
            Common.AppNoInternetScreen(StudentSmsActivity.this, StudentSmsActivity.this, Integer.parseInt(Constvalue.CarshFlag), "MessageStudentFragment");
            Common.writelog("MessageStudentFragment", "getClassSecDetails::87:" + ex.getMessage());

        }
    }

    /**
     * Inflates the search menu and routes every typed or submitted query to the adapter's filter,
     * so the list narrows on each keystroke; an empty query restores the full roster.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                madapter.getFilter().filter(query); // Filter

                // Returning false leaves the SearchView's default handling in place after
                // filtering.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                madapter.getFilter().filter(newText);// Filter

                return false;
            }
        });
        return true;
    }
    /**
     * The home arrow goes back like the system back key; every item still falls through to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try{
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressed();
                    break;
            }
        }
        catch (Exception ex)
        {
            Common.writelog("MessageStudentFragment", "onOptionsItemSelected::435:" + ex.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Binds the roster rows and treats the row named "Name" as a select-all header. mClassArray is
     * the full roster and valueSearch the rows shown; they are the same list until a non-empty
     * search swaps in a filtered copy. Checkbox state is not kept in the views: each bind
     * re-derives it from mStudentIds and writes it back into the rows' selection flags.
     */
    private class SMSSendAdapter extends RecyclerView.Adapter<SMSSendAdapter.ViewHolder>
    {
        Activity mContext;
        ArrayList<ClassWiseStudentListModel.StudentList> mClassArray;
        Common mCommon;
        LayoutInflater viewinflater = null;
        ArrayList<ClassWiseStudentListModel.StudentList> valueSearch;
        String charString;

        public SMSSendAdapter(Activity mContext, ArrayList<ClassWiseStudentListModel.StudentList> mClassArray)
        {
            this.mContext = mContext;
            this.mClassArray=mClassArray;
            // Until the first filter result arrives, the shown list is the full roster itself, so
            // flags set through either field land on the same objects.
            this.valueSearch =mClassArray;
            mCommon=new Common(mContext);
        }

        /**
         * Collects the ids of shown rows flagged "true". During a search, rows outside the filter
         * are left out, and the header row is included when it is flagged.
         */
        public ArrayList<String> getCheckedItems() {
            ArrayList<String> mTempArry = new ArrayList<String>();
            for(int i=0;i<valueSearch.size();i++) {
                if(valueSearch.get(i).getIsSelected()!=null && valueSearch.get(i).getIsSelected().equals("true")) {
                    mTempArry.add(String.valueOf(valueSearch.get(i).getStudId()));
                }
            }
            return mTempArry;
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context superContext = parent.getContext();
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_classlist, parent, false);
            viewinflater = (LayoutInflater) superContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE);


            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position)
        {
            try
            {
                final ClassWiseStudentListModel.StudentList item=valueSearch.get(position);

                holder.mCheckbox.setTag(position);
                // The listener is removed before setChecked so that setting the state of a
                // recycled row does not fire the previous row's listener and rewrite mStudentIds.
                holder.mCheckbox.setOnCheckedChangeListener(null);

                // The row named "Name" is shown as the "Select All" header
                if(item.getStudentName()!=null && item.getStudentName().equalsIgnoreCase("Name")) {
                    holder.mClassname.setText(Html.fromHtml("Select All"));
                    holder.mClassname.setTypeface(null, Typeface.BOLD);
                    holder.mMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.viewmorbcg));
                    // With "all", the header is checked and every row after it is flagged. With a
                    // non-empty id list, the header just shows its own flag, which the tap handler
                    // sets when every student ends up checked. With no ids, the header is cleared.
                    if (mStudentIds != null && mStudentIds.contains("all")) {
                        holder.mCheckbox.setChecked(true);
                        valueSearch.get(position).setIsSelected("true");
                        for (int i = 1; i < valueSearch.size(); i++) {
                            valueSearch.get(i).setIsSelected("true");
                        }
                    } else if(mStudentIds != null && !mStudentIds.equals(""))   {
                        holder.mCheckbox.setChecked(item.getIsSelected()!=null && item.getIsSelected().equalsIgnoreCase("true") ? true : false);
                    }
                    else    {
                        holder.mCheckbox.setChecked(false);
                        valueSearch.get(position).setIsSelected("false");
                    }
                }
                else {

                    holder.mClassname.setText(Html.fromHtml(item.getStudentName()));
                    holder.mCheckbox.setVisibility(View.VISIBLE);
                    holder.mClassname.setTypeface(null, Typeface.NORMAL);

                    // For a student row, "all" checks it on a green card, "" clears it on white,
                    // and an id list checks it only when its id is one of the '#'-separated parts.
                    if (mStudentIds != null && mStudentIds.contains("all"))
                    {
                        holder.mMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.green_light));
                        valueSearch.get(position).setIsSelected("true");
                        holder.mCheckbox.setChecked(true);
                    }
                    else
                    {
                        if(mStudentIds.equals("")) {
                            valueSearch.get(position).setIsSelected("false");
                            holder.mCheckbox.setChecked(false);
                            holder.mMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        }
                        else if (mStudentIds != null && mStudentIds != "") {
                            // The whole roster from index 1 is resynced to the id list here, not
                            // just this row, so flags on rows hidden by a search stay consistent.
                            // For example, mStudentIds "101#104" gives the parts ["101","104"]: a
                            // row whose id equals "104" is checked on green, and one with "102" is
                            // cleared on white.
                            List<String> items = new ArrayList<String>(Arrays.asList(mStudentIds.split("#")));
                            for (int i = 1; i < mClassArray.size(); i++) {
                                if (items.contains(mClassArray.get(i).getStudId())) {
                                    mClassArray.get(i).setIsSelected("true");
                                }
                                else {
                                    mClassArray.get(i).setIsSelected("false");
                                }
                            }

                            if (items.contains(item.getStudId())) {
                                    valueSearch.get(position).setIsSelected("true");
                                    holder.mCheckbox.setChecked(true);
                                    holder.mMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.green_light));
                            } else {
                                    valueSearch.get(position).setIsSelected("false");
                                    holder.mCheckbox.setChecked(false);
                                    holder.mMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                            }
                        }
                        else {
                            valueSearch.get(position).setIsSelected("false");
                            holder.mCheckbox.setChecked(false);
                            holder.mMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        }
                    }
                }

                // Tapping a row changes the flags and mStudentIds, then notifyDataSetChanged
                // rebinds every row so the checkboxes and colours follow the new mStudentIds.
                holder.mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        try{
                            // The header sets every row after index 0 to its own state and sets
                            // mStudentIds to "all" or "". The header's own flag is then set when
                            // the rebind sees that value.
                            if(item.getStudentName()!=null && item.getStudentName().equals("Name")) {
                                for (int i = 1; i < valueSearch.size(); i++) {

                                    if (isChecked) {
                                        mStudentIds="all";
                                        valueSearch.get(i).setIsSelected("true");
                                    } else {
                                        mStudentIds="";
                                        valueSearch.get(i).setIsSelected("false");

                                    }
                                }
                            }
                            else {

                                // For a student row, the id string is rebuilt from scratch after
                                // this row's new flag is stored.
                                mStudentIds="";
                                Boolean hasDeselected = false;
                                String schoolId=valueSearch.get(position).getSchoolId();

                                if (isChecked) {
                                    valueSearch.get(position).setIsSelected("true");
                                } else {
                                    valueSearch.get(position).setIsSelected("false");
                                }

                                int start=1;

                                if(isFromSearch==1)
                                    start=1;
                                else
                                    start=0;

                                // During a search the ids come from the full roster, limited to
                                // rows with the same school id as the tapped row, so picks made
                                // before the filter are kept.
                                if(isFromSearch==1)
                                {

                                    for (int i = start; i < mClassArray.size(); i ++) {
                                        if (mClassArray.get(i).getIsSelected()!=null && mClassArray.get(i).getSchoolId()!=null && mClassArray.get(i).getSchoolId().equalsIgnoreCase(schoolId) && mClassArray.get(i).getIsSelected().equals("true")) {
                                            if (mStudentIds.length()>0 && mStudentIds != "") {
                                                mStudentIds=mStudentIds + "#";
                                            }

                                            mStudentIds=mStudentIds + (mClassArray.get(i).getStudId());
                                        } else {
                                            hasDeselected = true;
                                        }
                                    }
                                }

                                // Without a search the shown list is the full roster, and every
                                // flagged row after the header is joined with '#'. For example,
                                // flags true on 101 and 103 but not on 102 give "101#103".
                                if(isFromSearch!=1)
                                {
                                    for (int i = 1; i < valueSearch.size(); i ++) {
                                        if (valueSearch.get(i).getIsSelected()!=null && valueSearch.get(i).getIsSelected().equals("true")) {
                                            if (mStudentIds.length()>0 && mStudentIds != "") {
                                                mStudentIds=mStudentIds + "#";
                                            }

                                            mStudentIds=mStudentIds + (valueSearch.get(i).getStudId());
                                        } else {
                                            if (valueSearch != null && valueSearch.size()>0 && !valueSearch.get(i).getStudentName().equals("Name"))
                                                hasDeselected = true;
                                        }
                                    }
                                }

                                if(isFromSearch==1)
                                    start=0;
                                else
                                    start=1;

                                // hasDeselected is recomputed here, overriding the value from the
                                // loops above. It ends true as soon as any student row after index
                                // 0 is unflagged, and false only when all are flagged.
                                if(isFromSearch!=1) {
                                    for (int i = start; i < valueSearch.size(); i++) {

                                        if(valueSearch.get(i).getIsSelected()!=null && valueSearch.get(i).getIsSelected().equals("true")) {
                                            hasDeselected = false;
                                        } else {
                                            hasDeselected = true;
                                            break;
                                        }
                                    }
                                }
                                else {
                                    for (int i = 1; i < mClassArray.size(); i++) {

                                        if (mClassArray.get(i).getIsSelected() != null && mClassArray.get(i).getIsSelected().equals("true") && mClassArray.get(i).getStudentName() != null && !mClassArray.get(i).getStudentName().equals("Name")) {
                                            hasDeselected = false;
                                        } else {
                                            hasDeselected = true;
                                            break;
                                        }
                                    }
                                }
                                if(!valueSearch.contains(item.getStudentName().equals("Name"))) {
                                    // Index 0 of the full roster is used during a search because
                                    // the filtered list may not start with the header. When all of
                                    // students 101, 102 and 103 are checked one by one, the header
                                    // flag becomes true while mStudentIds stays "101#102#103", and
                                    // the upload button then sends "all".
                                    if (hasDeselected == false) {
                                        if(isFromSearch==1)
                                            mClassArray.get(0).setIsSelected("true");
                                        else
                                            valueSearch.get(0).setIsSelected("true");
                                    } else {
                                        if(isFromSearch==1)
                                            mClassArray.get(0).setIsSelected("false");
                                        else
                                            valueSearch.get(0).setIsSelected("false");
                                    }
                                }
                            }
                            notifyDataSetChanged();

                        }catch (Exception mE)
                        {
                            Common.writelog(tag,"onBindViewHolder 248:"+mE.getMessage());
                        }
                    }
                });
            }catch (Exception mE)
            {
                Common.writelog("MessageStudentAdapter","onBindViewHolder::"+mE.getMessage());
            }
        }

        /**
         * Builds a new Filter on each call. Its performFiltering runs off the UI thread and sets
         * isFromSearch according to whether the query is empty.
         */
        public Filter getFilter()
        {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    charString = charSequence.toString();
                    // The shown list is swapped only in publishResults, on the UI thread.
                    ArrayList<ClassWiseStudentListModel.StudentList> found;
                    if (charString.isEmpty())
                    {
                        found = mClassArray;
                        isFromSearch=0;
                    }
                    else
                    {
                        isFromSearch=1;

                        ArrayList<ClassWiseStudentListModel.StudentList> filteredList = new ArrayList<>();
                        // Matching is a case-insensitive substring test on every row of the full
                        // roster, the header included, so a query such as "am" also keeps the
                        // "Name" header row.
                        for (ClassWiseStudentListModel.StudentList row : mClassArray) {
                            if (row.getStudentName().toLowerCase().contains(charString.toLowerCase()))
                                filteredList.add(row);
                        }
                        found = filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = found;
                    return filterResults;
                }
                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    valueSearch = (ArrayList<ClassWiseStudentListModel.StudentList>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getItemCount() {
            // Counts the shown rows, so the count follows the current filter.
            return valueSearch == null ? 0 : valueSearch.size();
        }

        /**
         * Holds the card, name text and checkbox of one row_classlist row, looked up once when the
         * holder is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            CardView mMainLayout;
            TextView mClassname;
            CheckBox mCheckbox;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mMainLayout=itemView.findViewById(R.id.layout);
                mClassname=itemView.findViewById(R.id.classsecname);
                mCheckbox=itemView.findViewById(R.id.checkBox);
            }
        }
    }
}
