/*
 * Lists pending feedback entries from the feedback admin activity's static pending list, built the
 * same way as the done feedback list. It uses a vertical RecyclerView over the shared list, plus a
 * no-records label for the null or empty case.
 */
package com.jalsalio.kumkummandir.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Activity.FeedbackAdminMenuActivity;
import com.jalsalio.kumkummandir.Adapter.FeedbackAdapter;
import com.jalsalio.kumkummandir.R;

public class PendingFeedbackFragment extends Fragment {

    RecyclerView adminFeedbackRecycleView;
    FeedbackAdapter feedbackAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_done_feedback, container, false);
        adminFeedbackRecycleView = (RecyclerView) view.findViewById(R.id.adminFeedbackRecycleView);
        adminFeedbackRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter arguments match the done list except for the data source; the admin flag is
        // read from the activity's static field when the view is created.
        feedbackAdapter = new FeedbackAdapter(getActivity(), FeedbackAdminMenuActivity.pendingArrayList, FeedbackAdminMenuActivity.isAdmin, 1);
        adminFeedbackRecycleView.setAdapter(feedbackAdapter);
        // A null list falls through to the else branch, which shows the label and hides the list.
        if(FeedbackAdminMenuActivity.pendingArrayList!=null && FeedbackAdminMenuActivity.pendingArrayList.size()>0){
            ((TextView)view.findViewById(R.id.txtNoRecordFound)).setVisibility(View.GONE);
            adminFeedbackRecycleView.setVisibility(View.VISIBLE);
        }else{
            ((TextView)view.findViewById(R.id.txtNoRecordFound)).setVisibility(View.VISIBLE);
            adminFeedbackRecycleView.setVisibility(View.GONE);
        }
        return view;
    }
}
