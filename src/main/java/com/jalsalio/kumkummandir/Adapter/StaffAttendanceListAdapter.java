/*
 * Lists staff attendance entries, each row showing meeting name, staff name, mobile number and
 * joining time, and lets the list be narrowed by meeting name. mList keeps every entry and
 * valueSearch is what gets counted and bound; both start as the same list object. A search goes
 * through the Filter, which builds its result from mList on a worker thread. publishResults then
 * replaces valueSearch on the UI thread and redraws the whole list.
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

public class StaffAttendanceListAdapter extends RecyclerView.Adapter<StaffAttendanceListAdapter.ViewHolder> implements Filterable {
    private final Activity mContext;
    private final LayoutInflater mLayoutInflater;
    private final List<AttendanceReportModel.PresentStaffList> mList;
    /**
     * Holds either mList itself or the latest filtered list, and is reassigned only in
     * publishResults.
     */
    private List<AttendanceReportModel.PresentStaffList> valueSearch;

    public StaffAttendanceListAdapter(Activity mContext, List<AttendanceReportModel.PresentStaffList> list) {
        this.mContext = mContext;
        this.mList = list;
        this.valueSearch = list;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.staff_attendance_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // position refers to valueSearch, the filtered list, not to mList.
            AttendanceReportModel.PresentStaffList model = valueSearch.get(position);
            // Each value controls the visibility of its whole LinearLayout, not just the text, so
            // an empty value hides its row section. Both branches run on every bind because
            // holders are recycled and may carry an earlier row's state.
            if (model.getMeetingName() != null && !model.getMeetingName().equalsIgnoreCase("")) {
                holder.mLLMeeting.setVisibility(View.VISIBLE);
                // A value of "Morning Prayer" is shown as ": Morning Prayer".
                holder.mTxtMeeingName.setText(": " + model.getMeetingName());
            } else {
                holder.mLLMeeting.setVisibility(View.GONE);
            }

            // The staff name is written into the views named for a student name.
            if (model.getStaffName() != null && !model.getStaffName().equalsIgnoreCase("")) {
                holder.mLLStudentName.setVisibility(View.VISIBLE);
                holder.mTxtStudentName.setText(": " + model.getStaffName());
            } else {
                holder.mLLStudentName.setVisibility(View.GONE);
            }

            // The mobile number goes into the views named mTxtClassName and mLLClassName.
            if (model.getMobile() != null && !model.getMobile().equalsIgnoreCase("")) {
                holder.mLLClassName.setVisibility(View.VISIBLE);
                holder.mTxtClassName.setText(": " + model.getMobile());
            } else {
                holder.mLLClassName.setVisibility(View.GONE);
            }

            // Joining time is kept as a string here and shown as it is, with no parsing or
            // formatting.
            if (model.getJoiningTime() != null && !model.getJoiningTime().equalsIgnoreCase("")) {
                holder.mLLJoining.setVisibility(View.VISIBLE);
                holder.mTxtJoining.setText(": " + model.getJoiningTime());
            } else {
                holder.mLLJoining.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // An exception in any field is printed, and the fields after it in that row are left
            // as they were.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so it must change together with valueSearch.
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
                    // An empty query returns the full mList object, which restores every entry.
                    results.values = mList;
                } else {
                    List<AttendanceReportModel.PresentStaffList> filteredList = new ArrayList<>();
                    for (AttendanceReportModel.PresentStaffList row : mList) {
                        // Only the meeting name is searched, case-insensitively, as a substring.
                        // For example, "math" keeps "Maths Meeting" and "Applied Math". Entries
                        // with a null meeting name are dropped whenever the query is not empty.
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
                // The new list replaces valueSearch as a whole, and notifyDataSetChanged rebinds
                // every visible row.
                valueSearch = (ArrayList<AttendanceReportModel.PresentStaffList>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the row's text views and the LinearLayouts that wrap them, looked up once when the row
     * is inflated so binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTxtClassName;
        private TextView mTxtRollNo;
        private final TextView mTxtJoining;
        private final TextView mTxtMeeingName;
        private final TextView mTxtStudentName;
        private LinearLayout mLLRoll;
        private final LinearLayout mLLClassName;
        private final LinearLayout mLLJoining;
        private final LinearLayout mLLMeeting;
        private final LinearLayout mLLStudentName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtMeeingName = itemView.findViewById(R.id.meetingname);
            mTxtStudentName = itemView.findViewById(R.id.StudentName);
            mTxtClassName = itemView.findViewById(R.id.ClassName);
            mTxtJoining = itemView.findViewById(R.id.Joining);
            mLLMeeting = itemView.findViewById(R.id.llMeeting);
            mLLStudentName = itemView.findViewById(R.id.llStudentName);
            mLLClassName = itemView.findViewById(R.id.llClassName);
            mLLJoining = itemView.findViewById(R.id.llJoining);
        }
    }
}
