/*
 * Shows appointments in a read-only RecyclerView using the admin row layout. Each row lists name,
 * mobile number, party size, appointment id, and date with time slot, hiding any line without a
 * value. It binds from the same appointment model as the user list, adds the id line, and has no
 * delete action or network calls. The constructor's list is held by reference, so the caller's
 * changes appear once the caller notifies the adapter.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Interface.UpdatedAppointmentListner;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.AppointmentListUserModal;

import java.util.ArrayList;
import java.util.List;

public class AppointmentListAdminAdapter extends RecyclerView.Adapter {
    private final Activity mContext;
    private final LayoutInflater mLayoutInflater;
    private List<AppointmentListUserModal.AppointMentList> mList = new ArrayList<>();
    private final String Tag = "AppointmentListAdapter";
    private UpdatedAppointmentListner mUpdateListener;
    Common common;

    public AppointmentListAdminAdapter(Activity context, List<AppointmentListUserModal.AppointMentList> appointmentList) {
        this.mList = appointmentList;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        common = new Common(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The admin row layout must contain the five text views looked up in CustomViewHolder.
        View view = mLayoutInflater.inflate(R.layout.appointment_list_row_layout_admin, viewGroup, false);

        return new CustomViewHolder(view);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        try {
            if (viewHolder instanceof CustomViewHolder) {


                // No listeners are attached here, so rows do nothing when tapped.
                final AppointmentListUserModal.AppointMentList item = mList.get(i);

                // Each line is shown with a bold label when its value is non-empty. Otherwise it
                // is cleared and set to GONE, so a rebound row keeps no old text.
                if (item.getBookByName() != null && !item.getBookByName().isEmpty()) {
                    ((CustomViewHolder) viewHolder).txtName.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) viewHolder).txtName.setText(Html.fromHtml("<B>Name : </B>" + item.getBookByName().trim()));
                } else {
                    ((CustomViewHolder) viewHolder).txtName.setText("");
                    ((CustomViewHolder) viewHolder).txtName.setVisibility(View.GONE);
                }

                if (item.getBookByContactNo() != null && !item.getBookByContactNo().isEmpty()) {
                    ((CustomViewHolder) viewHolder).txtMobile.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) viewHolder).txtMobile.setText(Html.fromHtml("<b> Mobile No. : </b>" + item.getBookByContactNo().trim()));
                } else {
                    ((CustomViewHolder) viewHolder).txtMobile.setText("");
                    ((CustomViewHolder) viewHolder).txtMobile.setVisibility(View.GONE);
                }

                // As with the mobile number, an all-space value passes the check and shows only
                // the label.
                if (item.getNoofPerson() != null && !item.getNoofPerson().isEmpty()) {
                    ((CustomViewHolder) viewHolder).txtnoPerson.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) viewHolder).txtnoPerson.setText(Html.fromHtml("<b> No. of Person : </b>" + item.getNoofPerson().trim()));
                } else {
                    ((CustomViewHolder) viewHolder).txtnoPerson.setText("");
                    ((CustomViewHolder) viewHolder).txtnoPerson.setVisibility(View.GONE);
                }
                // The appointment id is shown trimmed, and only this adapter shows it.
                if (item.getAppointMentId() != null && !item.getAppointMentId().isEmpty()) {
                    ((CustomViewHolder) viewHolder).txtApplicationId.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) viewHolder).txtApplicationId.setText(Html.fromHtml("<b>Appointment ID : </b>" + item.getAppointMentId().trim()));
                } else {
                    ((CustomViewHolder) viewHolder).txtApplicationId.setText("");
                    ((CustomViewHolder) viewHolder).txtApplicationId.setVisibility(View.GONE);
                }


                // Date and slot are joined with two spaces and shown only when both are present;
                // one missing hides both.
                if (item.getDateofAppoinment() != null && !item.getDateofAppoinment().isEmpty() &&
                        item.getTimeSlot() != null && !item.getTimeSlot().isEmpty()
                ) {

                    ((CustomViewHolder) viewHolder).txtdateTime.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) viewHolder).txtdateTime.setText(Html.fromHtml(item.getDateofAppoinment().trim() + "  " + item.getTimeSlot()));
                } else {
                    ((CustomViewHolder) viewHolder).txtdateTime.setText("");
                    ((CustomViewHolder) viewHolder).txtdateTime.setVisibility(View.GONE);

                }


            }

        } catch (Exception e) {
            // Errors are logged under the user adapter's name, so log lines from both adapters
            // share one label.
            Common.writelog("AppointmentListAdapter", "Ex 84:" + e.getMessage());
        }
    }


    @Override
    public int getItemCount() {
        // Equals the list size, so an empty list gives zero rows.
        return mList.size() > 0 ? mList.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, which limits holder reuse to that position.
        return position;
    }

    /**
     * Holds the five text views, found once per row when the holder is created.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtnoPerson;
        private final TextView txtMobile;
        private final TextView txtName;
        private final TextView txtApplicationId;
        private final TextView txtdateTime;

        public CustomViewHolder(View itemView) {
            super(itemView);

            txtnoPerson = itemView.findViewById(R.id.txtnoPerson);
            txtMobile = itemView.findViewById(R.id.txtMobile);
            txtName = itemView.findViewById(R.id.txtName);
            txtApplicationId = itemView.findViewById(R.id.txtApplicationId);
            txtdateTime = itemView.findViewById(R.id.txtdateTime);


        }
    }


}
