/*
 * Shows upcoming appointments from the appointment history activity's static list in a one-column
 * grid. Whenever the adapter reports an updated item, it asks that activity to reload its data.
 * onCreateView inflates the view, and init binds the adapter, chooses between the list and a
 * no-records label, then attaches the update listener. The refresh callback depends on the host
 * being that activity.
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
import com.jalsalio.kumkummandir.Interface.UpdatedAppointmentListner;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;

public class UpcomingAppointmentFragment extends Fragment {

    private View mParentView;
    private Common mCommon;
    ProgressBar mProgressbar;
    private RecyclerView appointmentRecycleView;
    private AppointmentListAdapter mAppointmentAdapter;

    /**
     * Puts the flag under the "Flag" argument key before returning the new fragment.
     */
    public static final UpcomingAppointmentFragment newInstance(String flag)
    {
        UpcomingAppointmentFragment f = new UpcomingAppointmentFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString("Flag", flag);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
            // Binds the shared upcoming list, so its contents at view creation decide the rows.
            mAppointmentAdapter = new AppointmentListAdapter(getActivity(), ApointmentHistoryActivity.upcomingArrayList);
            appointmentRecycleView.setAdapter(mAppointmentAdapter);

            if(ApointmentHistoryActivity.upcomingArrayList!=null && ApointmentHistoryActivity.upcomingArrayList.size()>0){
                ((TextView)mParentView.findViewById(R.id.txtNoRecordFound)).setVisibility(View.GONE);
                appointmentRecycleView.setVisibility(View.VISIBLE);
            }
            else {
                ((TextView)mParentView.findViewById(R.id.txtNoRecordFound)).setVisibility(View.VISIBLE);
                appointmentRecycleView.setVisibility(View.GONE);
            }

            // The callback ignores its boolean and always asks the host to refresh. Its cast
            // requires the fragment to be attached to the appointment history activity when an
            // item is updated.
            mAppointmentAdapter.setUpdatedAppointmentListner(new UpdatedAppointmentListner() {
                @Override
                public void onUpdateItem(boolean flag) {
                    ((ApointmentHistoryActivity) getActivity()).onRefreshData();
                }
            });

        } catch (Exception e) {
            // Setup failures are logged rather than thrown; if one happens before the listener is
            // set, item updates will not trigger a refresh.
            Common.writelog("LeavePendingFragment", "onCreate:79" + e.getMessage());
        }
    }
}
