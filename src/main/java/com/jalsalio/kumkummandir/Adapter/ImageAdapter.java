/*
 * Binds a list of Audio_rc_model entries into rows that reuse the audio row layout. Each bind sets
 * the title and the icon, and attaches a click handler to the row container.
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

import com.jalsalio.kumkummandir.Activity.ImageviewActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.model.Audio_rc_model;

import java.util.ArrayList;

/**
 * Lists entries by name with a fixed image icon. Tapping a row opens ImageviewActivity with the
 * entry's "imageUrl" and "Name" extras.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

    ArrayList<Audio_rc_model> lists;
    Context context;

    public ImageAdapter(Context context, ArrayList<Audio_rc_model> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_audio_layout, parent, false);
        return new MyViewHolder(row);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // The item is captured for the listener; the listener is set again on every bind, so a
            // recycled holder always opens its current entry.
            Audio_rc_model item = lists.get(position);
            holder.audioTitle.setText(item.getName());
            // The icon is the same drawable for every entry, whatever its URL.
            holder.audioImg.setImageResource(R.drawable.imageicon);

            holder.mainfilell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, ImageviewActivity.class);
                    in.putExtra("imageUrl", item.getUrl());
                    in.putExtra("Name", item.getName());
                    context.startActivity(in);
                }
            });
        } catch (Exception e) {
            // Any exception while binding is logged and the row is left as it was.
            Log.d("Exception msg", e.getMessage());

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return lists == null ? 0 : lists.size();
    }


    /**
     * Caches the row's view lookups so binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView audioTitle;
        public ImageView audioImg;
        LinearLayout mainfilell;

        public MyViewHolder(View itemView) {
            super(itemView);
            mainfilell = itemView.findViewById(R.id.mainfilell);
            audioTitle = itemView.findViewById(R.id.audioTitle);
            audioImg = itemView.findViewById(R.id.audioImg);

        }
    }
}
