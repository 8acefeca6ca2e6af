/*
 * Shows each file's name in a RecyclerView row. Tapping the row opens ImageviewActivity with the
 * file's audio, image and video URLs and its name as Intent extras, one row per list entry.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Activity.ImageviewActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.model.GetFileListModal;

import java.util.List;

public class FilesListAdapter extends RecyclerView.Adapter<FilesListAdapter.MyViewHolder> {

    List<GetFileListModal.TempleFilesList> lists;
    Context context;

    /**
     * The list is used as passed in, so it has to be replaced or changed in step with notify calls
     * for the rows to match.
     */
    public FilesListAdapter(Context context, List<GetFileListModal.TempleFilesList> list) {
        this.context = context;
        this.lists = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_file_list_layout, parent, false);
        return new FilesListAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // A failure in binding is logged, and the row keeps its title but has no click
            // listener.
            final GetFileListModal.TempleFilesList item = lists.get(position);
            holder.txtTitle.setText(item.getName());

            holder.mainfilell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Unlike FilesAdapter, the context is not cast here, so no onClickAnimation
                    // transition runs after the start.
                    Intent in = new Intent(context, ImageviewActivity.class);
                    // All three URLs are sent whether or not they are set, under the keys
                    // "audioUrl", "imageUrl" and "videoUrl", which the viewer must read exactly.
                    in.putExtra("audioUrl", item.getAudioUrl());
                    in.putExtra("imageUrl", item.getImgUrl());
                    in.putExtra("videoUrl", item.getVideoUrl());
                    in.putExtra("Name", item.getName());
                    context.startActivity(in);
                }
            });

        } catch (Exception e) {
            Log.d("Exception msg", e.getMessage());
        }
    }


    @Override
    public int getItemCount() {
        // A null list shows as empty rather than throwing.
        return lists == null ? 0 : lists.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        LinearLayout mainfilell;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The row container comes from the filelist_lyt view and is stored as mainfilell, the
            // click target.
            mainfilell = (LinearLayout) itemView.findViewById(R.id.filelist_lyt);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        }
    }
}
