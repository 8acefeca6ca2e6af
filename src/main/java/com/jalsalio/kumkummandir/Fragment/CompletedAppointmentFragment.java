/*
 * Shows the completed appointments held in a static list on the appointment history activity, in a
 * one-column grid. onCreateView inflates the view and then calls init, which binds an adapter over
 * that shared list. init then shows either the list or a no-records label, depending on whether
 * the list has entries.
 */
package com.jalsalio.kumkummandir.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Activity.ApointmentHistoryActivity;
import com.jalsalio.kumkummandir.Adapter.AppointmentListAdapter;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;

public class CompletedAppointmentFragment extends Fragment {

    private View mParentView;
    private Common mCommon;
    ProgressBar mProgressbar;
    private RecyclerView appointmentRecycleView;
    private AppointmentListAdapter mAppointmentAdapter;

    /**
     * Factory that stores the flag string under the "Flag" key in the arguments bundle, which is
     * sized for that one entry, so the value survives fragment recreation.
     */
    public static final CompletedAppointmentFragment newInstance(String flag)
    {
        CompletedAppointmentFragment f = new CompletedAppointmentFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString("Flag", flag);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run after this assignment because every view lookup in it goes through
        // mParentView.
        mParentView=    inflater.inflate(R.layout.fragment_completed_appointment, container, false);
        init();
        return mParentView;
    }

    private void init() {
        try {
            mCommon = new Common(getActivity());
            mProgressbar = (ProgressBar) mParentView.findViewById(R.id.progressbar);
            appointmentRecycleView = (RecyclerView) mParentView.findViewById(R.id.appointmentRecycleView);
            appointmentRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            // The activity's static list is handed to the adapter here, so its contents at the
            // time the view is created decide which rows appear.
            mAppointmentAdapter = new AppointmentListAdapter(getActivity(), ApointmentHistoryActivity.completedArrayList);
            appointmentRecycleView.setAdapter(mAppointmentAdapter);

            // Null and empty are treated alike: either one shows the no-records label and hides
            // the list.
            if(ApointmentHistoryActivity.completedArrayList!=null && ApointmentHistoryActivity.completedArrayList.size()>0){
                ((TextView)mParentView.findViewById(R.id.txtNoRecordFound)).setVisibility(View.GONE);
                appointmentRecycleView.setVisibility(View.VISIBLE);
            }
            else {
                ((TextView)mParentView.findViewById(R.id.txtNoRecordFound)).setVisibility(View.VISIBLE);
                appointmentRecycleView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any exception during setup, such as a view id not found in the layout, is only
            // logged, and the fragment keeps whatever views were already configured.
            Common.writelog("LeavePendingFragment", "onCreate:79" + e.getMessage());
        }


    }
}
