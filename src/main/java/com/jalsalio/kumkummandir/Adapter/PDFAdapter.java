/*
 * Lists PDF files, each held as an Audio_rc_model, in a RecyclerView using the row_audio_layout
 * row. Every row shows the file name and the fixed PDF icon, and tapping it opens PDFviewActivity
 * for that file.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Activity.PDFviewActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.model.Audio_rc_model;

import java.util.ArrayList;

public class PDFAdapter extends RecyclerView.Adapter<PDFAdapter.ItemViewHolder> {
    Context context;
    /**
     * Stored as given; binding reads each row's name and URL from it by position.
     */
    ArrayList<Audio_rc_model> lists;

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView audioTitle;
        public ImageView audioImg;
        LinearLayout mainfilell;

        public ItemViewHolder(View view) {
            super(view);
            mainfilell = view.findViewById(R.id.mainfilell);
            audioTitle = view.findViewById(R.id.audioTitle);
            audioImg = view.findViewById(R.id.audioImg);
        }
    }


    public PDFAdapter(Context context, ArrayList<Audio_rc_model> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_audio_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {


        try {

            // Each bind sets the title and icon and replaces the row's click listener, so a
            // recycled holder opens the file it now shows; any failure is only logged.
            final Audio_rc_model item = lists.get(position);
            holder.audioTitle.setText(item.getName());
            holder.audioImg.setImageResource(R.drawable.pdficon);
            holder.mainfilell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer receives the file's URL and display name under the keys "ImageUrl"
                    // and "Name".
                    Intent intent = new Intent(context, PDFviewActivity.class);
                    intent.putExtra("ImageUrl", item.getUrl());
                    intent.putExtra("Name", item.getName());
                    context.startActivity(intent);

                }
            });
        } catch (Exception e) {
            Log.d("Exception msg", e.getMessage());
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null == lists ? 0 : lists.size());
    }

}
