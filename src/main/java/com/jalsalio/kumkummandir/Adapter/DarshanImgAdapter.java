/*
 * Lists darshan image groups. Each row shows the group name, its image count and its first image,
 * which the hosting BaseActivity loads into both the foreground and background image views. A tap
 * on a group with images copies each image's name, URL, date and time into four parallel string
 * lists and starts SliderForImgActivity with them and the group name. A tap on an empty group
 * shows a toast instead. The context must be a BaseActivity, because image loading and the click
 * animation cast it.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.SliderDemo.SliderForImgActivity;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.DailyDarshanImageModal;

import java.util.ArrayList;
import java.util.List;

public class DarshanImgAdapter extends RecyclerView.Adapter<DarshanImgAdapter.MyViewHolder> {

    Context context;
    List<DailyDarshanImageModal.DarshanImageList> lists;

    public DarshanImgAdapter(Context context, List<DailyDarshanImageModal.DarshanImageList> lists) {
        this.context = context;
        this.lists = lists;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        public TextView txt_title;
        public TextView txt_count;
        public ImageView img_darshan, img_darshan_bg;
        View mainll;

        public MyViewHolder(View view) {
            super(view);
            mainll = (View) view.findViewById(R.id.ll_main);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_count = (TextView) view.findViewById(R.id.txt_count);
            img_darshan = (ImageView) view.findViewById(R.id.img_darshan);
            img_darshan_bg = (ImageView) view.findViewById(R.id.img_darshan_bg);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_darshan_img, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // Captured as final so the click listener reads this row's group at tap time.
            final DailyDarshanImageModal.DarshanImageList item = lists.get(position);
            holder.txt_title.setText(item.getName());

            // getDarshanImage must be non-null. A null list throws here, the exception is only
            // logged, and the row is left unbound.
            Common.Logwrite("listSize", String.valueOf(item.getDarshanImage().size()));

            // Only the first image is shown. It is loaded once into each image view with the same
            // URL and placeholders.
            if (item.getDarshanImage().size() > 0) {
                holder.img_darshan.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ((BaseActivity) context).loadimage(context, item.getDarshanImage().get(0).getUrl(), 0, R.drawable.placeholder_img, R.drawable.placeholder_img, holder.img_darshan, 3);
                ((BaseActivity) context).loadimage(context, item.getDarshanImage().get(0).getUrl(), 0, R.drawable.placeholder_img, R.drawable.placeholder_img, holder.img_darshan_bg, 3);


            } else {
                // An empty group gets a fixed no-image drawable instead of a load.
                holder.img_darshan.setImageResource(R.drawable.no_image_available);
                holder.img_darshan.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            holder.txt_count.setText(String.valueOf(item.getDarshanImage().size()));
            holder.txt_title.setText(item.getName());
            holder.mainll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Size is read again at tap time, since the listener runs later against the
                    // same item.
                    if (item.getDarshanImage().size() > 0) {
                        Intent intent = new Intent(context, SliderForImgActivity.class);
                        ArrayList<String> listName = new ArrayList<>();
                        ArrayList<String> listUrl = new ArrayList<>();
                        ArrayList<String> listDate = new ArrayList<>();
                        ArrayList<String> listTime = new ArrayList<>();
                        // The four lists share index i, so entry i of each list describes one
                        // image. For three images, each list gets three entries in the same order.
                        for (int i = 0; i < item.getDarshanImage().size(); i++) {
                            listName.add(item.getDarshanImage().get(i).getImgName());
                            listUrl.add(item.getDarshanImage().get(i).getUrl());
                            listDate.add(item.getDarshanImage().get(i).getDate());
                            listTime.add(item.getDarshanImage().get(i).getTime());
                        }
                        // These keys and tmpName must match what SliderForImgActivity reads.
                        intent.putStringArrayListExtra("name", listName);
                        intent.putStringArrayListExtra("url", listUrl);
                        intent.putStringArrayListExtra("date", listDate);
                        intent.putStringArrayListExtra("time", listTime);
                        intent.putExtra("tmpName", item.getName());

                        // The animation helper runs right after the activity is started.
                        context.startActivity(intent);
                        ((BaseActivity) context).onClickAnimation();
                    } else {
                        Toast.makeText(context, "No Img Available", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            Log.d("Exception msg", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return lists == null ? 0 : lists.size();
    }
}
