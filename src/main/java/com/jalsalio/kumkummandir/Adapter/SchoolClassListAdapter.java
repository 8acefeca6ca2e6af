/*
 * Shows class entries as rows of school name and class name, and narrows the rows by a search on
 * school name. It keeps two list references: mList holds every row passed in and is never
 * replaced, while valueSearch is the list the adapter counts and binds. The Filter builds its
 * result from mList on a worker thread. publishResults then swaps that result into valueSearch on
 * the UI thread and redraws every row.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.model.EmployeeMeetingModel;

import java.util.ArrayList;
import java.util.List;

public class SchoolClassListAdapter extends RecyclerView.Adapter<SchoolClassListAdapter.ViewHolder> implements Filterable {

    private final Activity mContext;
    private final LayoutInflater mLayoutInflater;
    private final List<EmployeeMeetingModel.Zoommeetinglstemployee.ClassList> mList;
    /**
     * Starts as the same list object as mList, so both fields name one list until a filter runs.
     * After that it points at a filtered copy, or back at mList.
     */
    private List<EmployeeMeetingModel.Zoommeetinglstemployee.ClassList> valueSearch;

    public SchoolClassListAdapter(Activity mContext, List<EmployeeMeetingModel.Zoommeetinglstemployee.ClassList> list) {
        this.mContext = mContext;
        this.mList = list;
        this.valueSearch = list;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the row keep the layout params from its XML.
        View view = mLayoutInflater.inflate(R.layout.school_class_list_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // position indexes valueSearch, not mList, so it must agree with getItemCount.
            EmployeeMeetingModel.Zoommeetinglstemployee.ClassList model = valueSearch.get(position);
            // A null or empty name hides the view instead of showing a blank label. Both branches
            // set visibility because a recycled holder may still be hidden from an earlier row.
            if (model.getSchoolName() != null && !model.getSchoolName().equalsIgnoreCase("")) {
                holder.mTxtSchoolName.setVisibility(View.VISIBLE);
                // fromHtml bolds the label only. For example, "Sunrise" shows as a bold "School :"
                // followed by Sunrise; the name is parsed as HTML too.
                holder.mTxtSchoolName.setText(Html.fromHtml("<b> School : </b>" + model.getSchoolName()));
            } else {
                holder.mTxtSchoolName.setVisibility(View.GONE);
            }

            if (model.getClassName() != null && !model.getClassName().equalsIgnoreCase("")) {
                holder.mTxtClassName.setVisibility(View.VISIBLE);
                holder.mTxtClassName.setText(Html.fromHtml("<b> Class : </b>" + model.getClassName()));
            } else {
                holder.mTxtClassName.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any exception while binding is printed, and the row keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows valueSearch, so only rows that pass the filter are shown.
        return valueSearch.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final FilterResults results = new FilterResults();
                final String charString = constraint.toString();

                // An empty query returns mList itself, not a copy, which undoes any earlier
                // filter.
                if (charString.isEmpty()) {
                    results.values = mList;
                } else {
                    List<EmployeeMeetingModel.Zoommeetinglstemployee.ClassList> filteredList = new ArrayList<>();
                    for (EmployeeMeetingModel.Zoommeetinglstemployee.ClassList row : mList) {
                        // Matching is a case-insensitive substring test on school name only. The
                        // query "sun" keeps "Sunrise School" and "Little Sun", and a row with a
                        // null school name never matches a non-empty query.
                        if (row.getSchoolName() != null && row.getSchoolName().toLowerCase().contains(charString.toLowerCase())) {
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
                // The whole list is replaced and notifyDataSetChanged redraws every row, since no
                // per-item change is worked out.
                valueSearch = (ArrayList<EmployeeMeetingModel.Zoommeetinglstemployee.ClassList>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the two text views once per inflated row, so each bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTxtClassName;
        private final TextView mTxtSchoolName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtClassName = itemView.findViewById(R.id.classname);
            mTxtSchoolName = itemView.findViewById(R.id.Schoolname);
        }
    }
}
