/*
 * Lists completed feedback entries from the feedback admin activity's static done list in a
 * vertical list. When that list is null or empty, it shows a no-records label instead. All setup
 * happens in onCreateView, with no error handling.
 */
package com.jalsalio.kumkummandir.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Activity.FeedbackAdminMenuActivity;
import com.jalsalio.kumkummandir.Adapter.FeedbackAdapter;
import com.jalsalio.kumkummandir.R;

public class DoneFeedbackFragment extends Fragment {

    RecyclerView adminFeedbackRecycleView;
    FeedbackAdapter feedbackAdapter;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_done_feedback, container, false);
        adminFeedbackRecycleView = (RecyclerView) view.findViewById(R.id.adminFeedbackRecycleView);
        adminFeedbackRecycleView = (RecyclerView) view.findViewById(R.id.adminFeedbackRecycleView);
        adminFeedbackRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The trailing 1 and the activity's admin flag are passed to the adapter as they are; both
        // come from static state that the activity must set before this view is created.
        feedbackAdapter = new FeedbackAdapter(getActivity(), FeedbackAdminMenuActivity.doneArrayList, FeedbackAdminMenuActivity.isAdmin, 1);
        adminFeedbackRecycleView.setAdapter(feedbackAdapter);
        // Only one of the label and the list is visible at a time, and a null list counts as
        // empty.
        if(FeedbackAdminMenuActivity.doneArrayList!=null && FeedbackAdminMenuActivity.doneArrayList.size()>0){
            ((TextView)view.findViewById(R.id.txtNoRecordFound)).setVisibility(View.GONE);
            adminFeedbackRecycleView.setVisibility(View.VISIBLE);
        }else{
            ((TextView)view.findViewById(R.id.txtNoRecordFound)).setVisibility(View.VISIBLE);
            adminFeedbackRecycleView.setVisibility(View.GONE);
        }
        return view;
    }
}
