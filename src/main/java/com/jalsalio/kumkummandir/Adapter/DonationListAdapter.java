/*
 * Lists donations with a checkbox and amount per row. Each check change stores the flag on the
 * model, then walks the whole list to rebuild the total of selected amounts and a comma-separated
 * string of their ids, and hands both to the host through Donation.setText. The host context must
 * therefore be the Donation activity. Because the flags live on the models, checked rows survive
 * scrolling and recycling.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Activity.Donation;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.model.DonationModal;

import java.util.List;

public class DonationListAdapter extends RecyclerView.Adapter<DonationListAdapter.MyViewHolder> {
    /**
     * Selection is stored on these model objects through setisSelected, not on the views.
     */
    List<DonationModal.DonationList> lists;
    Context context;

    public DonationListAdapter(Context context, List<DonationModal.DonationList> lists) {
        this.context = context;
        this.lists = lists;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;CheckBox chkSelect;public TextView txtAmount;
        LinearLayout mainfilell;

        public MyViewHolder(View view) {
            super(view);
            mainfilell = (LinearLayout) view.findViewById(R.id.filelist_lyt);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            chkSelect = (CheckBox) view.findViewById(R.id.checkBox);
            txtAmount = (TextView) view.findViewById(R.id.txtAmount);
        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_file_list_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            DonationModal.DonationList donation = lists.get(position);
            holder.txtTitle.setText(donation.getDonationName());

            holder.chkSelect.setVisibility(View.VISIBLE);
            holder.txtAmount.setVisibility(View.VISIBLE);
            // The amount is shown as stored text; it is only parsed as a number when the total is
            // rebuilt.
            holder.txtAmount.setText(lists.get(position).getDonationAmount());


            // Recompute the total and the comma-separated id list of all selected donations
            holder.chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        // The flag is written before the loop so the recount below already
                        // includes this change.
                        lists.get(position).setisSelected(isChecked);
                        // The total is rebuilt from scratch, e.g. selected amounts "100" and
                        // "50.5" with ids 7 and 9 give "Total Amount Is: 150.5" and ids "7,9,"
                        // with a trailing comma.
                        Double total = 0.0;
                        String ids="";
                        for (int j=0;j<lists.size();j++){
                            // A null flag counts as not selected.
                            if(lists.get(j).getisSelected()!= null && lists.get(j).getisSelected()){
                                try {
                                    // An amount that fails to parse is skipped, and since the id
                                    // append comes after the parse, that donation's id is left out
                                    // too.
                                    total=total+Double.parseDouble(lists.get(j).getDonationAmount());
                                    ids=ids+lists.get(j).getDonationId()+",";
                                }
                                catch (Exception e){

                                }
                            }
                        }
                        ((Donation)context).setText("Total Amount Is: "+total,ids);
                    } catch (Exception e) {
                        Log.e("Exception msg", e.getMessage());
                    }

                }
            });

            // The listener is attached before the state is restored, so setChecked also fires the
            // recount whenever the restored state differs from the checkbox's current one;
            // replacing the listener first keeps a recycled row's callback tied to this position.
            if(lists.get(position).getisSelected()!= null && lists.get(position).getisSelected())
                holder.chkSelect.setChecked(true);
            else
                holder.chkSelect.setChecked(false);

        } catch (Exception e) {
            Log.e("Exception msg", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return lists == null ? 0 : lists.size();
    }

}
