/*
 * Lists student attendance entries with meeting name, mobile number, roll number, student name,
 * class name and joining time, and narrows them by meeting name. mList is the unchanging full
 * list; valueSearch is what getItemCount and onBindViewHolder read, and it starts as the same
 * object. The Filter computes matches from mList on a worker thread. publishResults then points
 * valueSearch at the result on the UI thread and redraws everything. Each bind shows or hides
 * every field section, because views are reused between rows.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.model.AttendanceReportModel;

import java.util.ArrayList;
import java.util.List;

public class StudentAttendanceListAdapter extends RecyclerView.Adapter<StudentAttendanceListAdapter.ViewHolder> implements Filterable {
    private final Activity mContext;
    private final LayoutInflater mLayoutInflater;
    private final List<AttendanceReportModel.PresentStudentDetail> mList;
    /**
     * Either mList itself or a filtered list built by the Filter; only publishResults reassigns
     * it.
     */
    private List<AttendanceReportModel.PresentStudentDetail> valueSearch;

    public StudentAttendanceListAdapter(Activity mContext, List<AttendanceReportModel.PresentStudentDetail> list) {
        this.mContext = mContext;
        this.mList = list;
        this.valueSearch = list;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.student_attendance_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // position indexes the filtered list, so it stays in step with getItemCount.
            AttendanceReportModel.PresentStudentDetail model = valueSearch.get(position);
            // A null or empty meeting name hides its whole llMeeting row. Visibility is set in
            // both branches so that a recycled holder does not keep a previous student's state.
            if (model.getMeetingName() != null && !model.getMeetingName().equalsIgnoreCase("")) {
                holder.mLLMeeting.setVisibility(View.VISIBLE);
                holder.mTxtMeeingName.setText(": " + model.getMeetingName());
            } else {
                holder.mLLMeeting.setVisibility(View.GONE);
            }

            // The mobile number is shown with a ": " prefix, for example ": 9876543210", or its
            // llMobile row is hidden.
            if (model.getMobileNo() != null && !model.getMobileNo().equalsIgnoreCase("")) {
                holder.llMobile.setVisibility(View.VISIBLE);
                holder.mobile.setText(": " + model.getMobileNo());
            } else {
                holder.llMobile.setVisibility(View.GONE);
            }

            // The roll number is a string here, so the empty check is a string comparison rather
            // than a numeric one.
            if (model.getStudentrollno() != null && !model.getStudentrollno().equalsIgnoreCase("")) {
                holder.mLLRoll.setVisibility(View.VISIBLE);
                holder.mTxtRollNo.setText(": " + model.getStudentrollno());
            } else {
                holder.mLLRoll.setVisibility(View.GONE);
            }
            // The student name fills the StudentName views and toggles llStudentName the same way
            // as the other fields.
            if (model.getStudentName() != null && !model.getStudentName().equalsIgnoreCase("")) {
                holder.mLLStudentName.setVisibility(View.VISIBLE);
                holder.mTxtStudentName.setText(": " + model.getStudentName());
            } else {
                holder.mLLStudentName.setVisibility(View.GONE);
            }

            // Class name fills the ClassName views; an empty class name hides llClassName.
            if (model.getClassName() != null && !model.getClassName().equalsIgnoreCase("")) {
                holder.mLLClassName.setVisibility(View.VISIBLE);
                holder.mTxtClassName.setText(": " + model.getClassName());
            } else {
                holder.mLLClassName.setVisibility(View.GONE);
            }

            // For joining time, visibility is set on the mTxtJoining text view itself, not on
            // llJoining. The llJoining row's own visibility is therefore never changed by this
            // adapter.
            if (model.getJoiningTime() != null && !model.getJoiningTime().equalsIgnoreCase("")) {
                holder.mTxtJoining.setVisibility(View.VISIBLE);
                holder.mTxtJoining.setText(": " + model.getJoiningTime());
            } else {
                holder.mTxtJoining.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // An exception is printed, and any fields after the failing one keep their previous
            // contents in this row.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Returns the size of the filtered list, so only matching entries are laid out.
        return valueSearch.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final FilterResults results = new FilterResults();
                final String charString = constraint.toString();

                if (charString.isEmpty()) {
                    // An empty query yields mList itself, which brings back every entry.
                    results.values = mList;
                } else {
                    List<AttendanceReportModel.PresentStudentDetail> filteredList = new ArrayList<>();
                    for (AttendanceReportModel.PresentStudentDetail row : mList) {
                        // Only meeting name is compared, in lower case, as a substring. The query
                        // "eng" keeps "English Class" and "Weekly Engagement" and drops entries
                        // whose meeting name is null.
                        if (row.getMeetingName() != null && row.getMeetingName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    results.values = filteredList;
                }

                // The shown list is swapped only in publishResults, on the UI thread.
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // valueSearch is replaced as a whole, and notifyDataSetChanged rebinds all rows
                // because no per-item diff is computed.
                valueSearch = (ArrayList<AttendanceReportModel.PresentStudentDetail>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches each row's text views and their wrapping LinearLayouts, found once by id when the row
     * is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTxtClassName;
        private final TextView mTxtRollNo;
        private final TextView mTxtJoining;
        private final TextView mTxtMeeingName;
        private final LinearLayout llMobile;
        private final TextView mobile;
        private final TextView mTxtStudentName;
        private final LinearLayout mLLRoll;
        private final LinearLayout mLLClassName;
        private final LinearLayout mLLJoining;
        private final LinearLayout mLLMeeting;
        private final LinearLayout mLLStudentName;

        public ViewHolder(View itemView) {
            super(itemView);
            mobile = itemView.findViewById(R.id.mobile);
            llMobile = itemView.findViewById(R.id.llMobile);
            mTxtMeeingName = itemView.findViewById(R.id.meetingname);
            mTxtRollNo = itemView.findViewById(R.id.RollNo);
            mTxtStudentName = itemView.findViewById(R.id.StudentName);
            mTxtClassName = itemView.findViewById(R.id.ClassName);
            mTxtJoining = itemView.findViewById(R.id.Joining);
            mLLMeeting = itemView.findViewById(R.id.llMeeting);
            mLLRoll = itemView.findViewById(R.id.llRollNo);
            mLLStudentName = itemView.findViewById(R.id.llStudentName);
            mLLClassName = itemView.findViewById(R.id.llClassName);
            mLLJoining = itemView.findViewById(R.id.llJoining);
        }
    }
}
