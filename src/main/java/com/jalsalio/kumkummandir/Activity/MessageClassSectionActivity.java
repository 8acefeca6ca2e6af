/*
 * Shows the signed-in user's classes, grouped by school, as a checklist and turns the chosen
 * classes into one encoded string for the message screen. getClassSecDetails refills the shared
 * list in place. The nested adapter renders that list and writes each row's selection state back
 * into the same model objects. A row tap opens StudentSmsActivity to choose single students, and
 * the choice comes back through a local broadcast whose receiver reads it from the session and
 * stores it on the row. The upload button walks the list in order and encodes the selected rows,
 * so consecutive rows of one school share a single school prefix.
 */
package com.jalsalio.kumkummandir.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.SendMessageModal;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageClassSectionActivity extends BaseActivity {
    private final String mIsfrom = "";
    private final String mschoolid = "";
    LocalBroadcastManager mBroadcastManager;
    /**
     * Full class list, shared by reference with the adapter, which starts both of its list fields
     * as this same object. Because of that it is refilled with clear/addAll and never reassigned.
     * Rows with an empty classId are school header rows. Class rows carry studentIds of "all", an
     * id list, or empty.
     */
    private final ArrayList<SendMessageModal.ClassList> mClassArray = new ArrayList<>();
    private final String mUserId = "";
    private final String mGroupId = "";
    private final String mIsTimeWise = "false";
    private Common mCommon;
    private ProgressBar mProgressbar;
    private RecyclerView mClassSecRecyclerview;
    String tag = "MessageStudentFragment";
    private MessageStudentAdapter mClassAdapter;
    private Button mBtnUpload;
    SearchView searchView;
    /**
     * 1 while a non-empty search text is applied, 0 otherwise. The adapter's filter sets it and
     * the checkbox listener reads it to decide whether edits must also be written into the full
     * list.
     */
    int isFromSearch = 0;
    int isUn;
    ArrayList<String> deselectSchoolId = new ArrayList<>();
    /**
     * Raw session value, either "position@ids" or just "position"; mSelectedStudIds keeps the ids
     * part of the last one read.
     */
    private String studentSelection = "";
    private String mSelectedStudIds = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_class_section);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("Select Class Section");
        }
        // Must run after setContentView, because init looks up the progress bar, button and
        // RecyclerView from that layout.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for the app's ClassId broadcast. The receiver reads the per-class student choice
        // back from the session. It stays registered while StudentSmsActivity is in front (that
        // screen sends the broadcast), once however often this screen resumes, until onDestroy.
        mBroadcastManager.unregisterReceiver(mClassIdReceiver);
        mBroadcastManager.registerReceiver(mClassIdReceiver, new IntentFilter(getResources().getString(R.string.broadcast_ClassId)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBroadcastManager.unregisterReceiver(mClassIdReceiver);
    }

    private void init() {
        try {
            // The application object holds the local broadcast manager; onResume and onDestroy use
            // it to register and unregister mClassIdReceiver.
            this.mBroadcastManager =
                    ((MyApplication) getApplicationContext()).getLocalBroadcastInstance();
        } catch (Exception e) {

        }
        try {
            mCommon = new Common(this);
            mProgressbar = (ProgressBar) findViewById(R.id.progressbar);
            mBtnUpload = (Button) findViewById(R.id.uploadbtn);
            mClassSecRecyclerview = (RecyclerView) findViewById(R.id.classSecrecyclerview);
            mClassSecRecyclerview.setLayoutManager(new LinearLayoutManager(this));
            // The adapter is given the activity's own list instance, so later in-place refills
            // only need a notify call.
            mClassAdapter = new MessageStudentAdapter(this, mClassArray);
            mClassSecRecyclerview.setAdapter(mClassAdapter);
            mClassSecRecyclerview.setNestedScrollingEnabled(false);
        } catch (Exception e) {

        }
        try {
            // The request is asynchronous, so the list can still be empty when the button is first
            // pressed; that press then ends in the toast below.
            getClassSecDetails();
            mBtnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds "schoolId#@classId[@Stud@ids],classId...", schools separated by "@@"
                    String classesToBeSend = "";
                    String className = "";
                    boolean isSameSchool = false;
                    String currentSchoolId = "";
                    // Example: rows S1/A studentIds "all", S1/B "5,6", S2/C "all", all selected. A
                    // starts the string as "S1#@A". B, same school, appends ",B@Stud@5,6". C has a
                    // new school and appends "@@S2#@C", giving "S1#@A,B@Stud@5,6@@S2#@C".
                    for (int i = 0; i < mClassArray.size(); i++) {
                        if (mClassArray.get(i).getIsSelected() != null &&
                                mClassArray.get(i).getIsSelected().equals("true")) {


                            // A change of school resets the flag, so the next appended class opens
                            // a new "schoolId#@" segment instead of joining the previous school
                            // with a comma.
                            if (!currentSchoolId.equals(mClassArray.get(i).getSchoolId())) {
                                isSameSchool = false;
                            }
                            // Header rows have an empty classId and are skipped, so only class
                            // rows reach the string.
                            if (mClassArray.get(i).getClassId() != null && !mClassArray.get(i).getClassId().equals("")) {
                                if (isSameSchool) {
                                    // "all" sends the bare classId. A student list adds the
                                    // "@Stud@" suffix. A selected row whose studentIds is empty
                                    // adds nothing.
                                    if (mClassArray.get(i).getStudentIds() != null && mClassArray.get(i).getStudentIds().equals("all")) {
                                        classesToBeSend = classesToBeSend + "," + mClassArray.get(i).getClassId();
                                        className = className + mClassArray.get(i).getClassName()
                                                + ",";
                                    } else if (mClassArray.get(i).getStudentIds() != null &&
                                            !mClassArray.get(i).getStudentIds().equals("")) {
                                        classesToBeSend = classesToBeSend + "," + mClassArray.get(i).getClassId()
                                                + "@Stud@" + mClassArray.get(i).getStudentIds();
                                        className = className + "," + mClassArray.get(i).getClassName();
                                    }
                                } else {
                                    // The very first segment gets no "@@" separator; every later
                                    // school segment is prefixed with it.
                                    if (classesToBeSend == "") {
                                        if (mClassArray.get(i).getStudentIds() != null && mClassArray.get(i).getStudentIds().equals("all")) {
                                            classesToBeSend = classesToBeSend + mClassArray.get(i).getSchoolId() +
                                                    "#@" + mClassArray.get(i).getClassId();
                                            className = className + mClassArray.get(i).getClassName()
                                                    + ",";
                                        } else if (mClassArray.get(i).getStudentIds() != null &&
                                                !mClassArray.get(i).getStudentIds().equals("")) {
                                            classesToBeSend = classesToBeSend + mClassArray.get(i).getSchoolId() +
                                                    "#@" + mClassArray.get(i).getClassId() + "@Stud@" + mClassArray.get(i).getStudentIds();
                                            className = className + mClassArray.get(i).getClassName()
                                                    + ",";
                                        }
                                        // The school is recorded even if this row appended
                                        // nothing, so a later row of the same school joins with a
                                        // comma.
                                        currentSchoolId = mClassArray.get(i).getSchoolId();
                                    } else {
                                        if (mClassArray.get(i).getStudentIds() != null && mClassArray.get(i).getStudentIds().equals("all")) {
                                            classesToBeSend = classesToBeSend + "@@" + mClassArray.get(i).getSchoolId() +
                                                    "#@" + mClassArray.get(i).getClassId();
                                            className = className + mClassArray.get(i).getClassName()
                                                    + ",";
                                        } else if (mClassArray.get(i).getStudentIds() != null &&
                                                !mClassArray.get(i).getStudentIds().equals("")) {
                                            classesToBeSend = classesToBeSend + "@@" + mClassArray.get(i).getSchoolId() +
                                                    "#@" + mClassArray.get(i).getClassId() + "@Stud@" + mClassArray.get(i).getStudentIds();
                                            className = className + mClassArray.get(i).getClassName()
                                                    + ",";
                                        }
                                        currentSchoolId = mClassArray.get(i).getSchoolId();
                                    }


                                    // Following rows of this school take the same-school branch
                                    // above until the schoolId changes.
                                    isSameSchool = true;
                                }
                            }
                        }
                    }

                    if (classesToBeSend != null && !classesToBeSend.isEmpty()) {
                        Intent intent = new Intent(MessageClassSectionActivity.this, MessageActivity.class);
                        // MessageActivity receives the whole selection through this single
                        // "ClassSecString" extra.
                        intent.putExtra("ClassSecString", classesToBeSend);
                        Log.e("studidsStr", classesToBeSend);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MessageClassSectionActivity.this, "Select atleast one class section.", Toast.LENGTH_LONG).show();

                    }
                }
            });
        } catch (Exception e) {
            Common.writelog(tag, "onCreate:69" + e.getMessage());
        }
    }

    private void getClassSecDetails() {
        // Loads the signed-in user's class list. The progress bar is hidden on every
        // path that ends the request.
        mProgressbar.setVisibility(View.VISIBLE);
        try {
            if (mCommon.is_internet_connected()) {
                ((MyApplication) getApplicationContext()).getRetroFitInterface().GetClassList(mCommon.getSession(Constvalue.USER_ID), "", "false", "9").enqueue(new Callback<SendMessageModal>() {
                    @Override
                    public void onResponse(Call<SendMessageModal> call, Response<SendMessageModal> response) {
                        try {
                            SendMessageModal sendMessageModal = response.body();
                            // The list is cleared before the response code is checked, so a
                            // response other than "1" leaves it empty. A null body throws inside
                            // this try and ends in the catch, which hides the progress bar.
                            mClassArray.clear();
                            if (sendMessageModal.getResponse().equalsIgnoreCase("1")) {
                                // addAll into the same list object keeps the adapter's reference
                                // valid; the notify call rebinds all rows.
                                mClassArray.addAll(sendMessageModal.getClassList());
                                mClassAdapter.notifyDataSetChanged();
                            } else {
                                Common.setToastMessage(MessageClassSectionActivity.this, findViewById(R.id.messagestudfrag), sendMessageModal.getMessage());
                            }
                            mProgressbar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Common.writelog(tag, "getClassSecDetails::72" + e.getMessage());
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<SendMessageModal> call, Throwable t) {
                        Common.writelog(tag, "getClassSecDetails:79" + t.getMessage());
                        mProgressbar.setVisibility(View.GONE);
                    }
                });
            } else {
                // Without a connection no request is made and the app's no-internet screen is
                // shown, with Constvalue.CarshFlag parsed as an int.
                Common.AppNoInternetScreen(MessageClassSectionActivity.this, this,
                        Integer.parseInt(Constvalue.CarshFlag), tag);
            }
        } catch (Exception ex) {
            mProgressbar.setVisibility(View.GONE);
            // Any exception while starting the request is treated like a missing connection, after
            // hiding the progress bar and logging.
            Common.AppNoInternetScreen(MessageClassSectionActivity.this, this,
                    Integer.parseInt(Constvalue.CarshFlag), tag);
            Common.writelog(tag, "getClassSecDetails::87:" + ex.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            int id = item.getItemId();
            // The toolbar home arrow behaves like the back button; the call still falls through to
            // super.
            if (id == android.R.id.home) {
                onBackPressed();
            }

        } catch (Exception ex) {
            Common.writelog(tag, "onOptionsItemSelected::435:" + ex.getMessage());

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the student choice made in StudentSmsActivity to one row of the full list.
     */
    private final BroadcastReceiver mClassIdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The selection is read from the session, not from the intent. "3@12,15" sets row 3's
            // studentIds to "12,15"; "3" alone clears row 3. The number is used as an index into
            // the activity's full mClassArray.
            studentSelection = mCommon.getSession(Constvalue.StudMsg);
            if (studentSelection != null && studentSelection != "") {
                try {
                    String[] parts = studentSelection.split("@");
                    if (parts.length > 1) {
                        int position = Integer.parseInt(parts[0]);
                        mSelectedStudIds = parts[1];
                        mClassArray.get(position).setStudentIds(mSelectedStudIds);
                    } else {
                        int position = Integer.parseInt(parts[0]);
                        mClassArray.get(position).setStudentIds("");
                    }
                    // Rebinding recolours the row and recomputes its isSelected flag from the new
                    // studentIds.
                    mClassAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Parse errors and out-of-range positions are caught here and logged with an
                    // empty message, leaving the list unchanged.
                    Common.writelog(tag, "");
                }
            }
        }
    };

    /**
     * Binds class rows with a checkbox and colour state, hides school header rows, and filters
     * rows by class or school name. Selection edits are made on the model objects themselves, so
     * the upload button sees them.
     */
    public class MessageStudentAdapter extends RecyclerView.Adapter<MessageStudentAdapter.ViewHolder> {
        Activity mContext;
        LayoutInflater viewinflater = null;
        /**
         * valueSearch holds the rows on screen: the full list, or a filtered list of the same
         * objects. mClassArray here is the full list and hides the activity field of the same
         * name. Since the objects are shared, edits through valueSearch also change the full list.
         */
        ArrayList<SendMessageModal.ClassList> valueSearch, mClassArray;
        Common mCommon;
        String charString;
        ArrayList<String> mschoolId = new ArrayList<>();
        private final SparseBooleanArray mSparseBooleanArray;

        public MessageStudentAdapter(Activity context, ArrayList<SendMessageModal.ClassList> mSendMsg) {
            this.mContext = context;
            this.mSparseBooleanArray = new SparseBooleanArray();
            valueSearch = mSendMsg;
            mClassArray = mSendMsg;
            mCommon = new Common(context);
        }

        /**
         * Returns "classId,schoolId" for each index of valueSearch whose entry in
         * mSparseBooleanArray is true.
         */
        public ArrayList<String> getCheckedItems() {
            ArrayList<String> mTempArry = new ArrayList<String>();
            for (int i = 0; i < valueSearch.size(); i++) {
                if (mSparseBooleanArray.get(i)) {
                    String classId = String.valueOf(valueSearch.get(i).getClassId());
                    if (classId != null && !classId.isEmpty()) {
                        mTempArry.add(classId + "," + valueSearch.get(i).getSchoolId());
                    }
                }
            }
            return mTempArry;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_classlist, parent, false);
            viewinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                final SendMessageModal.ClassList item = valueSearch.get(position);
                // The old listener is removed before setChecked is called below. Otherwise a
                // recycled holder would fire its previous row's listener and change that row's
                // selection.
                holder.mCheckbox.setTag(position);
                holder.mCheckbox.setOnCheckedChangeListener(null);
                // Rows with an empty classId are school headers and are hidden. A null classId
                // falls to the else branch and is shown as a class row.
                if (item.getClassId() != null && item.getClassId().equalsIgnoreCase("")) {
                    holder.mMainLayout.setVisibility(View.GONE);
                } else {
                    // isSelected is recomputed from studentIds on every bind. The upload button
                    // reads this flag, so it reflects the state at the row's last bind.
                    valueSearch.get(position).setIsSelected("false");
                    holder.mMainLayout.setVisibility(View.VISIBLE);
                    // Class names are rendered as HTML, so markup in the name is interpreted
                    // rather than shown literally.
                    holder.mClassname.setText(Html.fromHtml(item.getClassName()));
                    holder.mCheckbox.setVisibility(View.VISIBLE);
                    holder.mClassname.setTypeface(null, Typeface.NORMAL);
                    // The row has three states: "all" is a fully selected class with a dark
                    // background, an id list is a partial choice with a light background, and
                    // empty is unselected with white.
                    if (item.getStudentIds() != null && item.getStudentIds().equalsIgnoreCase("all")) {
                        holder.mCheckbox.setChecked(true);
                        item.setIsSelected("true");
                        holder.mMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.purple_pink));
                    } else if (item.getStudentIds() != null && !item.getStudentIds().equalsIgnoreCase("")) {
                        item.setIsSelected("true");
                        holder.mCheckbox.setChecked(true);
                        holder.mMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.purple_pink_light));
                    } else {
                        holder.mCheckbox.setChecked(false);
                        item.setIsSelected("false");
                        holder.mMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    }
                }
                try {
                    holder.mMainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a class row opens the student picker for that class; header
                            // rows do nothing.
                            if (item.getClassId() == null || !item.getClassId().equalsIgnoreCase("")) {
                                Intent intent = new Intent(mContext, StudentSmsActivity.class);
                                intent.putExtra("schoolId", valueSearch.get(position).getSchoolId());
                                intent.putExtra("ClassId", valueSearch.get(position).getClassId());
                                intent.putExtra("StudentIds", valueSearch.get(position).getStudentIds());
                                // Position is the row's index in valueSearch, which matches the
                                // full list only while no search is applied.
                                intent.putExtra("Position", position);
                                mContext.startActivity(intent);
                                onClickAnimation();
                            }
                        }
                    });
                } catch (Exception e) {
                    Common.writelog("mMainLayout():", e.getMessage());
                }

                holder.mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                        String mSchoolId = valueSearch.get(position).getSchoolId();
                        String mClassId = valueSearch.get(position).getClassId();

                        // A header row's checkbox toggles every row of its school together:
                        // checked sets them all to "all" and selected, unchecked clears them all.
                        if (mClassId != null && valueSearch.get(position).getClassId().equalsIgnoreCase("")) {

                            if (isChecked) {    // add
                                for (int i = 0; i < valueSearch.size(); i++) {
                                    if (mSchoolId != null) {
                                        if (valueSearch.get(i).getSchoolId().equalsIgnoreCase(mSchoolId)) {
                                            valueSearch.get(i).setStudentIds("all");
                                            valueSearch.get(i).setIsSelected("true");
                                        }
                                    }
                                }
                            } else {
                                for (int j = 0; j < valueSearch.size(); j++) {
                                    if (mSchoolId != null) {
                                        if (valueSearch.get(j).getSchoolId().equalsIgnoreCase(mSchoolId)) {
                                            valueSearch.get(j).setStudentIds("");
                                            valueSearch.get(j).setIsSelected("false");
                                        }
                                    }
                                }
                            }
                        } else {
                            int flag = 1;
                            if (isChecked) {    // add
                                // Checking a class selects all of its students, replacing any
                                // partial list chosen in StudentSmsActivity.
                                valueSearch.get(position).setStudentIds("all");
                                String classId = valueSearch.get(position).getClassId();
                                String schoolId = valueSearch.get(position).getSchoolId();
                                // This code for Search item and checkall box
                                if (isFromSearch == 1) {
                                    // During a search, the row with the same classId and schoolId
                                    // in the full list is also set to "all".
                                    for (int mSearch = 0; mSearch < mClassArray.size(); mSearch++) {
                                        if (mClassArray.get(mSearch).getClassId() != null && mClassArray.get(mSearch).getSchoolId() != null) {
                                            if (!mClassArray.get(mSearch).getClassId().equalsIgnoreCase("")) {
                                                if (mClassArray.get(mSearch).getClassId().equalsIgnoreCase(classId)
                                                        && mClassArray.get(mSearch).getSchoolId().equalsIgnoreCase(schoolId)) {
                                                    mClassArray.get(mSearch).setStudentIds("all");
                                                }
                                            }
                                        }
                                    }

                                }

                                // The school's header is checked only when all its classes are fully selected
                                for (int s = 0; s < valueSearch.size(); s++) {
                                    if (valueSearch.get(s).getClassId() != null && !valueSearch.get(s).getClassId().equalsIgnoreCase("")) {
                                        if (mSchoolId != null && mSchoolId.equals(valueSearch.get(s).getSchoolId())) {
                                            if (valueSearch.get(s).getStudentIds() == null || !valueSearch.get(s).getStudentIds().equals("all")) {
                                                flag = 0;
                                            }
                                        }
                                    }
                                }
                                // Example: school S has classes A and B, and A is already "all".
                                // Checking B leaves flag at 1, so the first row of S in
                                // valueSearch also gets "all". That row is the header when the
                                // header comes before its classes.
                                if (flag == 1) {
                                    for (int i = 0; i < valueSearch.size(); i++) {
                                        // break limits the change to the first row of the school;
                                        // the other class rows keep their own values.
                                        if (valueSearch.get(i).getSchoolId().equals(mSchoolId)) {
                                            valueSearch.get(i).setStudentIds("all");
                                            break;
                                        }
                                    }
                                }

                            } else {
                                // Unchecking a class clears its student choice, whether it was
                                // "all" or a partial list.
                                valueSearch.get(position).setStudentIds("");
                                String schoolId = valueSearch.get(position).getSchoolId();
                                if (isFromSearch == 1) {
                                    // During a search, the school's header rows in the full list
                                    // are cleared, because the school is no longer fully selected.
                                    for (int mSearch = 0; mSearch < mClassArray.size(); mSearch++) {
                                        if (mClassArray.get(mSearch).getClassId() != null && mClassArray.get(mSearch).getSchoolId() != null) {
                                            if (mClassArray.get(mSearch).getClassId().equalsIgnoreCase("")) {
                                                if (mClassArray.get(mSearch).getSchoolId().equalsIgnoreCase(schoolId)) {
                                                    mClassArray.get(mSearch).setStudentIds("");
                                                }
                                            }
                                        }
                                    }

                                }
                                // When the first visible row is a header, the first row of this
                                // school is cleared. The list cannot be empty here, because the
                                // listener only exists on a bound row.
                                if (valueSearch.get(0).getClassId().equals("")) {
                                    for (int i = 0; i < valueSearch.size(); i++) {
                                        if (valueSearch.get(i).getSchoolId().equals(mSchoolId)) {
                                            valueSearch.get(i).setStudentIds("");
                                            break;
                                        }
                                    }
                                }
                            }
                        }


                        // Rebinds every row so that sibling rows, the header state and the
                        // background colours all follow the change.
                        notifyDataSetChanged();

                    }
                });

            } catch (Exception e) {
                Common.writelog("MessageStudentAdapter" , "onBindViewHolder::"+e.getMessage());
            }
        }
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Runs on the Filter's worker thread and also assigns valueSearch directly;
                    // publishResults then sets it again on the main thread.
                    charString = constraint.toString();
                    if (charString.isEmpty()) {
                        // An empty search restores the full list and turns off the copying into
                        // the full list in the checkbox listener.
                        valueSearch = mClassArray;
                        isFromSearch = 0;
                    } else {
                        isFromSearch = 1;
                        ArrayList<SendMessageModal.ClassList> filteredList = new ArrayList<>();
                        for (SendMessageModal.ClassList mv : mClassArray) {
                            // Case-insensitive substring match on class or school name. For
                            // example, "sec" matches any class in a school whose name contains
                            // "Sec", along with that school's header row.
                            if (mv.getClassName().toLowerCase().contains(charString.toLowerCase()) || mv.getSchoolName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(mv);
                            }
                        }

                        valueSearch = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = valueSearch;
                    return filterResults;

                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the main thread and swaps the visible list for the filtered result
                    // before a full rebind.
                    valueSearch = (ArrayList<SendMessageModal.ClassList>) results.values;
                    notifyDataSetChanged();
                }
            };
        }


        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return valueSearch == null ? 0 : valueSearch.size();
        }

        /**
         * Holds the card, the class name text and the checkbox found in row_classlist; the card's
         * background colour shows the selection state.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mClassname, offerview;
            CheckBox mCheckbox;
            CardView mMainLayout;

            public ViewHolder(View itemView) {
                super(itemView);

                mMainLayout = (CardView) itemView.findViewById(R.id.layout);
                mClassname = (TextView) itemView.findViewById(R.id.classsecname);
                mCheckbox = (CheckBox) itemView.findViewById(R.id.checkBox);

            }
        }


    }
}
