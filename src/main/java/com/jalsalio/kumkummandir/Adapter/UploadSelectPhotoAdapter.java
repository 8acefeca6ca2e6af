/*
 * Feeds a grid of selected image paths, each cell showing the image and a remove button. The list
 * passed in is the adapter's data: removing an item deletes it from that same list and notifies
 * the grid, which then builds its cells again. Images are loaded through Glide.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalsalio.kumkummandir.Activity.UploadDailyDarshan_V1Activity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;

import java.util.List;

public class UploadSelectPhotoAdapter extends BaseAdapter {
    private final Context ctx;
    private LayoutInflater inflater;
    private ImageView ivGallery;
    Button btn_remove;
    private int pos;
    UploadDailyDarshan_V1Activity uploadDailyDarshanImageActivity;
    /**
     * This is the caller's list object, so removals made here change the caller's list too.
     */
    List<String> mImagePaths;

    public UploadSelectPhotoAdapter(Context context, List<String> imagePaths){
        this.ctx = context;
        this.uploadDailyDarshanImageActivity=new UploadDailyDarshan_V1Activity();
        this.mImagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return mImagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return mImagePaths.get(position);
    }

    @Override
    public long getItemId(int position) { return 0; }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        pos = position;
        inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = inflater.inflate(R.layout.gv_item_row, parent, false);

        ivGallery = (ImageView)gridView.findViewById(R.id.ivGallery);
        btn_remove = (Button)gridView.findViewById(R.id.delete_btn);

        // Glide loads the path asynchronously and caches it on disk; if loading fails, the
        // placeholder drawable is shown.
        Glide.with(ctx).load(mImagePaths.get(position)).error(R.drawable.placeholder_img).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivGallery);
        btn_remove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // position is the index captured when this cell was built.
                    // notifyDataSetChanged makes the grid rebuild its cells, so each button is
                    // given its new index. For example, removing index 1 from [a, b, c] leaves [a,
                    // c], and c's button then removes index 1.
                    mImagePaths.remove(position);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    // An exception from the removal, such as an index past the end, is logged
                    // rather than thrown.
                    Common.Logwrite("UploadAdapter:Exp 134:", e.getMessage());
                }
            }
        });
        return gridView;
    }
}
