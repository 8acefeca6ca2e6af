/*
 * Backs a grid of picked images with two parallel lists, Uris shown as thumbnails and their
 * encoded strings, which must stay index-aligned. Each row shows the image from its Uri, and the
 * row's remove button deletes that index from both lists and refreshes the grid. The adapter keeps
 * references to the caller's lists, so removals change those same lists.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    private final Context ctx;
    ArrayList<Uri> mArrayUri;
    List<String> mEncoded;
    private LayoutInflater inflater;
    private ImageView ivGallery;
    Button btn_remove;
    private int pos;

    public GalleryAdapter(Context ctx, ArrayList<Uri> mArrayUri, List<String> mEncoded) {
        this.ctx = ctx;
        this.mArrayUri = mArrayUri;
        this.mEncoded = mEncoded;
    }

    @Override
    public int getCount() {
        return mArrayUri.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayUri.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        this.pos = position;
        inflater = (LayoutInflater) ctx
                .getSystemService(ctx.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on every call; convertView is never reused.
        View rowView = inflater.inflate(R.layout.gv_item_row, parent, false);

        ivGallery = (ImageView) rowView.findViewById(R.id.ivGallery);
        btn_remove = (Button) rowView.findViewById(R.id.delete_btn);

        ivGallery.setImageURI(mArrayUri.get(position));
        // Removes the image and its encoded data from the lists
        btn_remove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Both lists drop the same index to keep them aligned; removing index 1 of
                    // three shifts old index 2 down to 1, and notifyDataSetChanged rebuilds the
                    // rows so their captured positions match again.
                    mArrayUri.remove(position);
                    mEncoded.remove(position);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    // Failures such as an index out of range are logged instead of thrown.
                    Common.Logwrite("Exp 71:", e.getMessage());
                }


            }
        });

        return rowView;
    }

}
