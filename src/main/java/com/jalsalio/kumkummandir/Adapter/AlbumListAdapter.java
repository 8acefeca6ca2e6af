/*
 * Shows the pictures of one album as a grid of cells, each with the album name, the picture's date
 * and the image loaded from its URL. The image name, URL and date lists are parallel: index i in
 * each describes the same picture, and the URL list sets the item count. Tapping a picture opens
 * ImageDetailPagerActivity with the album name, the name and URL lists and the tapped position, so
 * the pager can start at that picture.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Activity.ImageDetailPagerActivity;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;

import java.util.ArrayList;

public class AlbumListAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    public Bitmap bmp;
    ArrayList<String> imgName = new ArrayList<>();
    ArrayList<String> imgUrl = new ArrayList<>();
    ArrayList<String> imgDate = new ArrayList<>();
    public String albumName;
    public String filename;
    private final int lastPosition = -1;
    Common common;

    /**
     * mContext must be a BaseActivity, since binding and clicks cast it to load images and run the
     * click animation. imgDateArray needs an entry for every URL, or binding that position throws
     * and the error is only logged.
     */
    public AlbumListAdapter(Context mContext, String albumName, ArrayList<String> imgNamearray, ArrayList<String> imgUrlarray, ArrayList<String> imgDateArray) {
        this.mContext = mContext;
        this.albumName = albumName;
        this.imgName = imgNamearray;
        this.imgUrl = imgUrlarray;
        this.imgDate = imgDateArray;
        mLayoutInflater = LayoutInflater.from(mContext);
        common = new Common(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.gridalbumdetaillist_new, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates CustomViewHolder, so this check holds for every item;
        // any exception while binding is logged and the cell is left as it was.
        if (holder instanceof CustomViewHolder) {
            try {
                ((CustomViewHolder) holder).text.setText(albumName);
                ((CustomViewHolder) holder).textdatetime.setText(imgDate.get(position));
                ((BaseActivity) mContext).loadimage(mContext, imgUrl.get(position), 0,
                        R.drawable.placeholder_img, R.drawable.placeholder_img, ((CustomViewHolder) holder).image,3);

                ((CustomViewHolder) holder).image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The position is the one captured when this cell was bound, so the
                            // pager opens on the picture this cell shows.
                            Bundle args = new Bundle();
                            args.putString("albumName", albumName);
                            args.putStringArrayList("imgName", imgName);
                            args.putStringArrayList("imgUrl", imgUrl);
                            args.putInt("mSelectedPosition", position);
                            Intent in = new Intent(mContext, ImageDetailPagerActivity.class);
                            in.putExtras(args);
                            mContext.startActivity(in);
                            ((BaseActivity) mContext).onClickAnimation();
                        } catch (Exception e) {
                            Common.writelog("selectAlbumAdapter", "selectAlbum_setonclick()" + 135 + " MSG:" + e.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                Common.writelog("selectAlbumAdapter", "On_Bindview()" + 147 + " MSG:" + e.getMessage());
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any animation still running on a cell as it leaves the screen.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        // A null URL list yields zero items instead of a crash.
        return imgUrl == null ? 0 : imgUrl.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every item its own view type, so a holder created for one
        // position is never rebound to another; onCreateViewHolder ignores the type and inflates
        // the same layout each time.
        return position;
    }

    private class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView text, textdatetime;
        ImageView image;
        View llMain;

        public CustomViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.txtalbumname);
            image = (ImageView) itemView.findViewById(R.id.image);
            textdatetime = itemView.findViewById(R.id.txtdatetime);
            llMain=itemView.findViewById(R.id.llMain);
        }
    }
}
