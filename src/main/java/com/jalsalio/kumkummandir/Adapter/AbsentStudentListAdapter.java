/*
 * Lists absent students' attendance details in a RecyclerView and narrows them by meeting name.
 * The full list passed to the constructor is kept in mList, while valueSearch holds what is
 * currently shown; both start as the same list. The filter builds a new list of rows whose meeting
 * name contains the query, ignoring case. publishResults swaps that list into valueSearch and
 * refreshes the whole list. onBindViewHolder and getItemCount read only valueSearch, so positions
 * always refer to the filtered rows.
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

public class AbsentStudentListAdapter extends RecyclerView.Adapter<AbsentStudentListAdapter.ViewHolder> implements Filterable {
    private final Activity mContext;
    /**
     * Full, unfiltered source; the filter reads it but never changes it.
     */
    private final List<AttendanceReportModel.AbsentStudentDetail> mList;
    private final LayoutInflater mLayoutInflater;
    /**
     * Rows currently displayed; it points at mList until a non-empty query replaces it with a
     * filtered list.
     */
    private List<AttendanceReportModel.AbsentStudentDetail> valueSearch;


    public AbsentStudentListAdapter(Activity mContext, List<AttendanceReportModel.AbsentStudentDetail> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.valueSearch = mList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.student_attendance_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        try {
            // Position indexes the filtered list, matching getItemCount.
            final AttendanceReportModel.AbsentStudentDetail item = valueSearch.get(position);

            // Each detail row follows the same rule: a null or empty value hides the whole row,
            // otherwise the value is shown after a ": " prefix, so a meeting name Math displays as
            // ": Math". The else branch matters because holders are recycled, and a row hidden for
            // one student must be shown again for the next.
            if (item.getMeetingName() != null && !item.getMeetingName().equalsIgnoreCase("")) {
                holder.mLLMeeting.setVisibility(View.VISIBLE);
                holder.mTxtMeeingName.setText(": " + item.getMeetingName());
            } else {
                holder.mLLMeeting.setVisibility(View.GONE);
            }

            if (item.getStudentrollno() != null && !item.getStudentrollno().equalsIgnoreCase("")) {
                holder.mLLRoll.setVisibility(View.VISIBLE);
                holder.mTxtRollNo.setText(": " + item.getStudentrollno());
            } else {
                holder.mLLRoll.setVisibility(View.GONE);
            }

            if (item.getStudentName() != null && !item.getStudentName().equalsIgnoreCase("")) {
                holder.mLLStudentName.setVisibility(View.VISIBLE);
                holder.mTxtStudentName.setText(": " + item.getStudentName());
            } else {
                holder.mLLStudentName.setVisibility(View.GONE);
            }

            if (item.getMobileNo() != null && !item.getMobileNo().equalsIgnoreCase("")) {
                holder.llMobile.setVisibility(View.VISIBLE);
                holder.mobile.setText(": " + item.getMobileNo());
            } else {
                holder.llMobile.setVisibility(View.GONE);
            }

            if (item.getClassName() != null && !item.getClassName().equalsIgnoreCase("")) {
                holder.mLLClassName.setVisibility(View.VISIBLE);
                holder.mTxtClassName.setText(": " + item.getClassName());
            } else {
                holder.mLLClassName.setVisibility(View.GONE);
            }


            if (item.getJoiningTime() != null && !item.getJoiningTime().equalsIgnoreCase("")) {
                holder.mLLJoining.setVisibility(View.VISIBLE);
                holder.mTxtJoining.setText(": " + item.getJoiningTime());
            } else {
                holder.mLLJoining.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception during binding is only printed, which can leave the holder showing
            // values from the item it was last bound to.
            e.printStackTrace();
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list. Any other query keeps rows whose meeting
                // name contains it, ignoring case, so "mAT" matches "Weekly Math"; rows with no
                // meeting name are always dropped.
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    valueSearch = mList;
                } else {
                    List<AttendanceReportModel.AbsentStudentDetail> filteredList = new ArrayList<>();
                    for (AttendanceReportModel.AbsentStudentDetail row : mList) {
                        if (row.getMeetingName() != null
                                && row.getMeetingName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    valueSearch = filteredList;
                }

                // The chosen list is also returned as the results, so publishResults can install
                // it on the UI side.
                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = valueSearch;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // Replaces the shown rows and rebinds every visible item, since the change is not
                // reported row by row.
                valueSearch = (ArrayList<AttendanceReportModel.AbsentStudentDetail>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the filtered rows, so a search with no matches shows an empty list.
        return valueSearch.size();
    }

    /**
     * Holds the value text views and their enclosing rows; binding toggles the visibility of whole
     * rows, not just the text views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTxtMeeingName;
        private final TextView mTxtRollNo;
        private final TextView mTxtStudentName;
        private final TextView mTxtClassName;
        private final TextView mTxtJoining;

        private final LinearLayout mLLMeeting;
        private final LinearLayout mLLRoll;
        private final LinearLayout mLLStudentName;
        private final LinearLayout mLLClassName;
        private final LinearLayout mLLJoining;

        private final TextView mobile;
        private final LinearLayout llMobile;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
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
            mobile = itemView.findViewById(R.id.mobile);
            llMobile = itemView.findViewById(R.id.llMobile);
        }
    }
}
