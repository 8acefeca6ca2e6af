/*
 * Shows one group's images as tappable cells that toggle them for deletion. Selection is kept
 * twice: selectedUrls, local to this adapter and seeded from the activity when it is built,
 * decides each cell's highlighted background; the activity's selectedImages holds the image
 * objects actually chosen. Each tap updates both lists together, repaints the cell and sets the
 * action bar title to the activity-wide count. Since every group gets its own adapter, the
 * activity list is the only place that spans all groups.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalsalio.kumkummandir.Activity.DeleteDailyDarshanImageActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.DailyDarshanImageModal;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of images for one group. Tapping an image toggles it for deletion. The host must be
 * DeleteDailyDarshanImageActivity, because mContext is cast to it when the adapter is made and on
 * every click.
 */
public class DeleteDailyDarshanSubRcAdapter extends RecyclerView.Adapter<DeleteDailyDarshanSubRcAdapter.ViewHolder> {

    Activity mContext;
    Common mCommon;
    List<DailyDarshanImageModal.DarshanImage> imageList;
    LayoutInflater mViewinflater = null;
    String date;
    DeleteDailyDarshanAdapter deleteDailyDarshanAdapter;
    /**
     * URLs of selected images, compared by string equality, so two images with the same URL share
     * one selected state in this grid.
     */
    List selectedUrls;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        RelativeLayout lyt_deleteSelect;
        RecyclerView rc_grid_image;

        public ViewHolder(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.ivDeleteDailyDarshan);
            lyt_deleteSelect = view.findViewById(R.id.lyt_deleteSelect);

        }
    }

    public DeleteDailyDarshanSubRcAdapter(Activity mContext, List<DailyDarshanImageModal.DarshanImage> imageList) {
        // Turns on compat loading of vector drawables from resources for the whole app; it is
        // simply set again for every new adapter.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        this.mContext = mContext;
        mCommon = new Common(mContext);
        this.date = date;
        this.imageList = imageList;
        // The list is per instance and starts from the images the activity already holds as
        // selected.
        selectedUrls = new ArrayList<>();
        for (DailyDarshanImageModal.DarshanImage selected : ((DeleteDailyDarshanImageActivity) mContext).selectedImages) {
            selectedUrls.add(selected.getUrl());
        }
    }

    @Override
    public DeleteDailyDarshanSubRcAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                        int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_individual_img_layout, parent, false);
        mViewinflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new DeleteDailyDarshanSubRcAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DeleteDailyDarshanSubRcAdapter.ViewHolder holder, final int position) {

        try {

            final DailyDarshanImageModal.DarshanImage image = imageList.get(position);

            // Glide shows placeholder_img while loading and when loading fails, and
            // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
            Glide.with(mContext).load(image.getUrl()).placeholder(R.drawable.placeholder_img).
                    error(R.drawable.placeholder_img).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView);
            // The background is taken from selectedUrls rather than from view state, so a recycled
            // holder is repainted for its new image.
            holder.lyt_deleteSelect.setBackgroundResource(selectedUrls.contains(image.getUrl()) ? R.drawable.delete_selector : R.drawable.delete_selector_deselect);

            // Toggle selection by image URL and mirror it into the activity's selected list
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.Logwrite("positon", String.valueOf(position));
                    Common.Logwrite("UrlPositon", String.valueOf(image.getUrl()));
                    // Toggle by URL: e.g. with selectedUrls [a, b], tapping b gives pos 1 and
                    // removes it, tapping c gives -1 and adds it; an empty list goes straight to
                    // adding.
                    if (selectedUrls != null && selectedUrls.size() > 0) {
                        int pos = selectedUrls.indexOf(image.getUrl());
                        if (pos > -1) {
                            // The int index is passed, so the raw List removes by position, not by
                            // object.
                            selectedUrls.remove(pos);
                            ((DeleteDailyDarshanImageActivity) mContext).selectedImages.remove(imageList.get(position));
                            // Only this cell is repainted; the adapter is not notified, so other
                            // cells keep their backgrounds.
                            holder.lyt_deleteSelect.setBackgroundResource(R.drawable.delete_selector_deselect);

                        } else {
                            selectedUrls.add(image.getUrl());
                            ((DeleteDailyDarshanImageActivity) mContext).selectedImages.add(imageList.get(position));
                            holder.lyt_deleteSelect.setBackgroundResource(R.drawable.delete_selector);

                        }
                    } else {
                        // Nothing is selected in this grid yet, so the tapped image is added to
                        // both lists and highlighted.
                        selectedUrls.add(image.getUrl());
                        holder.lyt_deleteSelect.setBackgroundResource(R.drawable.delete_selector);

                        ((DeleteDailyDarshanImageActivity) mContext).selectedImages.add(imageList.get(position));
                    }
                    // The title counts the activity list, e.g. "3 Selected", so picks made in
                    // other groups' grids are included.
                    Constvalue.setActionbar(((DeleteDailyDarshanImageActivity) mContext).getSupportActionBar(),
                            mContext, mContext, ((DeleteDailyDarshanImageActivity) mContext).selectedImages.size() + " Selected");
                }
            });

        } catch (Exception e) {
            // A failure here is only printed, and the cell may be left with no click listener.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null image list gives an empty grid.
        return imageList == null ? 0 : imageList.size();
    }
}
