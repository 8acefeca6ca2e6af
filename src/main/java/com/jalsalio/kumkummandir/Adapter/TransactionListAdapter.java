/*
 * Binds a list of donation records into rows showing title, amount, date and status, with no
 * filtering or click handling. The list given to the constructor is read directly on each count
 * and bind, and a null list counts as zero rows.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.model.TransactionListModal;

import java.util.List;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.MyViewHolder> {
    /**
     * Holds the constructor's list as it is. Changes to that list show up once the adapter is
     * notified.
     */
    List<TransactionListModal.UserDonationList> lists;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle, txtAmount, txtDate, txtStatus;
        LinearLayout mainfilell;

        public MyViewHolder(View view) {
            super(view);
            mainfilell = view.findViewById(R.id.filelist_lyt);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtAmount = view.findViewById(R.id.txtAmount);
            txtDate = view.findViewById(R.id.txtDate);
            txtStatus = view.findViewById(R.id.txtStatus);
        }
    }
    Context context;

    public TransactionListAdapter(Context context, List<TransactionListModal.UserDonationList> data) {
        this.context =context;
        this.lists = data;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the parent's context, not from the stored context field.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_list_row_layout, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A failure in any field is logged under the tag "Exception msg", and the fields after it
        // in that row are left unset.
        try {
            TransactionListModal.UserDonationList userDonationList =lists.get(position);
            holder.txtTitle.setText(lists.get(position).getDonationList());
            // Amount, date and status are parsed as HTML, so markup inside them is rendered; the
            // title is set as plain text.
            holder.txtAmount.setText(Html.fromHtml(lists.get(position).getTotalAmount()));
            holder.txtDate.setText(Html.fromHtml(lists.get(position).getTransactionDate()));
            holder.txtStatus.setText(Html.fromHtml(lists.get(position).getStatus()));
        } catch (Exception e) {
            Log.e("Exception msg", e.getMessage());
        }
    }
    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return lists == null ? 0 : lists.size();
    }

}
