/*
 * Lists a user's appointment bookings in a RecyclerView, showing name, mobile number, party size,
 * and date with time slot, and hiding any line whose value is missing. Rows flagged by the server
 * carry a delete button. Confirming it sends an asynchronous delete request; on success the
 * adapter removes that appointment from the list it holds, redraws, and tells an optional
 * UpdatedAppointmentListner. The list from the constructor is held by reference, so the caller
 * sees the same removals. The activity must be a BaseActivity, which supplies the connectivity
 * check.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.Interface.UpdatedAppointmentListner;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.AppointmentListUserModal;
import com.jalsalio.kumkummandir.model.TimeSlotsModel;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointmentListAdapter extends RecyclerView.Adapter {
    private final Activity mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * After construction this is the caller's own list, so deletes remove from it directly.
     */
    private List<AppointmentListUserModal.AppointMentList> mList = new ArrayList<>();
    private final String Tag = "AppointmentListAdapter";
    /**
     * Stays null until setUpdatedAppointmentListner is called; deletes then finish without
     * notifying anyone.
     */
    private UpdatedAppointmentListner mUpdateListener;
    Common common;

    public AppointmentListAdapter(Activity context, List<AppointmentListUserModal.AppointMentList> appointmentList) {
        this.mList = appointmentList;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        common = new Common(context);
    }

    /**
     * Only a listener already set when a delete response arrives is told about it.
     */
    public void setUpdatedAppointmentListner(UpdatedAppointmentListner listener) {
        mUpdateListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The same row layout serves every view type.
        View view = mLayoutInflater.inflate(R.layout.appointment_list_row_layout, viewGroup, false);

        return new CustomViewHolder(view);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        try {
            if (viewHolder instanceof CustomViewHolder) {


                // Captured as the object rather than the index, so the delete handler acts on this
                // appointment even if rows shift.
                final AppointmentListUserModal.AppointMentList item = mList.get(i);

                // Each field follows one pattern. When present and non-empty it is shown with a
                // bold label. Otherwise it is cleared and set to GONE, so a rebound row keeps no
                // old text and leaves no blank line.
                if (item.getBookByName() != null && !item.getBookByName().isEmpty()) {
                    ((CustomViewHolder) viewHolder).txtName.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) viewHolder).txtName.setText(Html.fromHtml("<B>Name : </B>" + item.getBookByName().trim()));
                } else {
                    ((CustomViewHolder) viewHolder).txtName.setText("");
                    ((CustomViewHolder) viewHolder).txtName.setVisibility(View.GONE);
                }

                // The check runs before trimming, so an all-space value still passes and shows
                // only the label.
                if (item.getBookByContactNo() != null && !item.getBookByContactNo().isEmpty()) {
                    ((CustomViewHolder) viewHolder).txtMobile.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) viewHolder).txtMobile.setText(Html.fromHtml("<b> Mobile No. : </b>" + item.getBookByContactNo().trim()));
                } else {
                    ((CustomViewHolder) viewHolder).txtMobile.setText("");
                    ((CustomViewHolder) viewHolder).txtMobile.setVisibility(View.GONE);
                }
                if (item.getNoofPerson() != null && !item.getNoofPerson().isEmpty()) {
                    ((CustomViewHolder) viewHolder).txtSeatsCount.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) viewHolder).txtSeatsCount.setText(Html.fromHtml("<B>No. of Person : <B/>" + item.getNoofPerson().trim()));
                } else {
                    ((CustomViewHolder) viewHolder).txtSeatsCount.setText("");
                    ((CustomViewHolder) viewHolder).txtSeatsCount.setVisibility(View.GONE);
                }

                // Date and slot appear together or not at all. Both must be non-empty: a date D
                // and a slot S show as D, three spaces, then S. A missing slot hides the date too.
                if (item.getDateofAppoinment() != null && !item.getDateofAppoinment().isEmpty() &&
                        item.getTimeSlot() != null && !item.getTimeSlot().isEmpty()
                ) {

                    ((CustomViewHolder) viewHolder).txtApplicationDate.setVisibility(View.VISIBLE);
                    ((CustomViewHolder) viewHolder).txtApplicationDate.setText(Html.fromHtml(item.getDateofAppoinment().trim() + "   " + item.getTimeSlot()));
                } else {
                    ((CustomViewHolder) viewHolder).txtApplicationDate.setText("");
                    ((CustomViewHolder) viewHolder).txtApplicationDate.setVisibility(View.GONE);

                }


                // Only a flag equal to "1", in any case, shows the delete button. Null, blank or
                // other values hide it, so the listener below cannot be tapped.
                if (item.getIsDeletebuttonshow() != null && !item.getIsDeletebuttonshow().trim().isEmpty() && item.getIsDeletebuttonshow().equalsIgnoreCase("1")) {
                    ((CustomViewHolder) viewHolder).btnDelete.setVisibility(View.VISIBLE);
                } else {
                    ((CustomViewHolder) viewHolder).btnDelete.setVisibility(View.GONE);

                }

                ((CustomViewHolder) viewHolder).btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The dialog is built fresh on each tap, on the activity context.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setIcon(R.mipmap.app_icon);
                        builder.setTitle("Delete");
                        builder.setMessage("Are you sure you want to Delete Appointment ?");

                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {

                                // Exceptions while starting the request are printed, not shown to
                                // the user.
                                try {
                                    // Passes this row's appointment, which is removed when the
                                    // response arrives, wherever it sits by then.
                                    deleteAppointment(item.getAppointMentId(), item);
                                } catch (Exception e) {
                                    Common.printStackTrace(e);
                                }
                            }
                        });

                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int id) {

                                // Declining only closes the dialog; nothing is sent.
                                dialog.dismiss();


                            }
                        });


                        builder.show();


                    }

                });


            }

        } catch (Exception e) {
            // Any binding failure is logged and leaves the row partly filled.
            Common.writelog("AppointmentListAdapter", "Ex 84:" + e.getMessage());
        }
    }


    @Override
    public int getItemCount() {
        // Equals the list size, so an empty list gives zero rows.
        return mList.size() > 0 ? mList.size() : 0;
    }

    /**
     * Sends the delete for AppointmentId with the current user's id and the app constants. item is
     * the row's object to drop once the server confirms. Offline, no request is made and a
     * connection message is toasted instead.
     */
    private void deleteAppointment(String AppointmentId, final AppointmentListUserModal.AppointMentList item) {
        try {
            if (((BaseActivity) mContext).isOnline()) {//check internet available

                MyApplication myApplication = (MyApplication) mContext.getApplicationContext();
                Call<TimeSlotsModel> deleteCall = myApplication.getRetroFitInterface().deleteAppointment(common.getUserId(), AppointmentId, Constvalue.APP_NAME, Common.GetAppVersion(mContext), Constvalue.CODE_VERSION, Constvalue.PLATFORM);
                deleteCall.enqueue(new Callback<TimeSlotsModel>() {
                    @Override
                    public void onResponse(Call<TimeSlotsModel> call, Response<TimeSlotsModel> response) {

                        try {
                            TimeSlotsModel result = response.body();

                            // Success needs a non-null body whose response code is "1", ignoring
                            // case. Anything else, including a null body, takes the else branch.
                            if (result != null && result.getResponse() != null && !result.getResponse().isEmpty() && result.getResponse().equalsIgnoreCase("1")) {


                                // The server's message, if any, is toasted before the row
                                // disappears.
                                if (result.getMessage() != null && !result.getMessage().isEmpty())
                                    Common.showToast(mContext, result.getMessage());
                                // notifyDataSetChanged rebinds every remaining row at its new
                                // position. Once a reload has replaced the list, the item is no
                                // longer in it and nothing is removed here.
                                mList.remove(item);
                                notifyDataSetChanged();

                                // The listener hears true only after a confirmed delete.
                                if (mUpdateListener != null) {

                                    mUpdateListener.onUpdateItem(true);
                                }

                            } else {
                                // On refusal, the server's message is shown when present, and
                                // nothing is removed.
                                if (result != null && result.getMessage() != null && !result.getMessage().isEmpty())
                                    Common.showToast(mContext, result.getMessage());

                            }

                        } catch (Exception ex) {
                            Common.writelog(Tag, "deleteAppointment() 110 From:Ex:" + ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<TimeSlotsModel> call, Throwable t) {
                        // A failed request is only logged: the row stays and no toast appears.
                        Common.writelog(Tag, "deleteAppointment() 116 From:Ex:" + t.getMessage());
                    }
                });


            } else
                Common.showToast(mContext, mContext.getResources().getString(R.string.msg_connection));

        } catch (Exception ex) {
            Common.writelog(Tag, "deleteAppointment() 123 From:Ex:" + ex.getMessage());
        }
    }


    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are recycled only within the same position;
        // onCreateViewHolder ignores the value.
        return position;
    }

    /**
     * Caches the row's views at creation. btnDelete is the icon whose visibility the bind step
     * sets for each item.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtSeatsCount;
        private final TextView txtMobile;
        private final TextView txtName;
        private final TextView txtApplicationDate;

        ImageView btnDelete;

        public CustomViewHolder(View itemView) {
            super(itemView);


            txtSeatsCount = itemView.findViewById(R.id.txtSeatsCount);
            txtMobile = itemView.findViewById(R.id.txtMobile);
            txtName = itemView.findViewById(R.id.txtName);

            txtApplicationDate = itemView.findViewById(R.id.txtApplicationDate);

            btnDelete = itemView.findViewById(R.id.btnDelete);

        }
    }


}
