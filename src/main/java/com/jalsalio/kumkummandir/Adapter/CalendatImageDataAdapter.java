/*
 * Binds calendar image entries to rows, and each row loads its image URL with Picasso over a
 * placeholder. The date text is filled in when present, but the date view is hidden on every bind.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.model.CalendarImageListModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CalendatImageDataAdapter extends RecyclerView.Adapter<CalendatImageDataAdapter.ViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private final Activity mContext;
    /**
     * Replaced in the constructor by the caller's list itself. getItemCount treats null as empty.
     */
    private ArrayList<CalendarImageListModel> mList = new ArrayList<>();


    public CalendatImageDataAdapter(Activity mContext, ArrayList<CalendarImageListModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
        // One inflater from the activity serves every onCreateViewHolder call.
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.calendar_image_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {

            if (mList.get(position).getDate() != null && !mList.get(position).getDate().isEmpty()) {
                holder.txtDate.setText(mList.get(position).getDate());
            }
            // Runs for every row, so the date view stays hidden whether or not text was set.
            holder.txtDate.setVisibility(View.GONE);

            // A null, empty or literal "false" URL skips loading, and a recycled image view is
            // cleared of the picture it showed (or was loading) before.
            if (mList.get(position).getImageUrl() != null && !mList.get(position).getImageUrl().isEmpty() && !mList.get(position).getImageUrl().equalsIgnoreCase("false")) {
                // Picasso's into replaces any earlier request on the same view, so a recycled row
                // shows the placeholder and then its own picture.
                Picasso.with(mContext)
                        .load(mList.get(position).getImageUrl())
                        .placeholder(R.drawable.placeholder_img)
                        .into(holder.image);
            } else {
                Picasso.with(mContext).cancelRequest(holder.image);
                holder.image.setImageDrawable(null);
            }
        } catch (Exception e) {
            // A failing row is logged and left as bound so far, and other rows still bind.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            txtDate = itemView.findViewById(R.id.txtdatetime);
        }
    }
}
