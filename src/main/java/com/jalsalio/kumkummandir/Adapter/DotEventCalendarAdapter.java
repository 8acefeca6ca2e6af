/*
 * Shows calendar legend rows, each with an event name and a colored dot picked from the row's flag
 * value. Flags 1, 2 and 3 map to red, green and grey circle drawables.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.model.CalendarEventModal;

import java.util.ArrayList;

public class DotEventCalendarAdapter extends RecyclerView.Adapter<DotEventCalendarAdapter.MyViewHolder> {
    /**
     * Each entry supplies a name and an integer flag that selects the dot color.
     */
    ArrayList<CalendarEventModal> lists;
    Context context;

    public DotEventCalendarAdapter(Context context, ArrayList<CalendarEventModal> lists) {
        this.context = context;
        this.lists = lists;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
      public ImageView dotColor;
        public TextView dotName;


        public MyViewHolder(View view) {
            super(view);
            dotName = (TextView) view.findViewById(R.id.dotNameTV);
            dotColor = (ImageView) view.findViewById(R.id.dotIV);

        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dot_event_row_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            CalendarEventModal modal = lists.get(position);
            holder.dotName.setText(modal.getName());
            // Only flags 1 to 3 set an image; any other value leaves the ImageView as it was,
            // including a dot left from a recycled row.
            if(modal.getFlag()==1)
                holder.dotColor.setImageResource(R.drawable.circle_shape_red);
            if(modal.getFlag()==2)
                holder.dotColor.setImageResource(R.drawable.circle_shape_green);
            if(modal.getFlag()==3)
                holder.dotColor.setImageResource(R.drawable.circle_shape_grey);

        } catch (Exception e) {
            // A bind failure is only logged at debug level, and the row keeps its previous
            // content.
            Log.d("Exception msg", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return lists == null ? 0 : lists.size();
    }

}
