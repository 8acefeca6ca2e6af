/*
 * A self-inflating grid cell that loads an image URL with Glide and marks selection by swapping
 * the overlay layout's background. The two-argument display loads the image and then applies
 * selection, while the one-argument form only changes the background, so selection can change
 * without reloading the image.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalsalio.kumkummandir.R;

public class GridItemView extends FrameLayout {
    private final ImageView imageView;
    RelativeLayout lyt_deleteSelect;
    Context context;

    public GridItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.row_individual_img_layout, this);

        // The constructor runs before the cell has a parent, so getRootView() resolves to the cell
        // itself and finds the children just inflated into it.
        imageView = (ImageView) getRootView().findViewById(R.id.ivDeleteDailyDarshan);
        lyt_deleteSelect = (RelativeLayout) getRootView().findViewById(R.id.lyt_deleteSelect);
    }

    public void display(String url, boolean isSelected) {

        // The same placeholder shows while loading and on failure; DiskCacheStrategy.ALL caches
        // both the source and the resized image.
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.placeholder_img)
                .error(R.drawable.placeholder_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

        display(isSelected);
    }

    /**
     * A selected cell gets delete_selector and any other cell gets delete_selector_deselect.
     */
    public void display(boolean isSelected) {
        if (isSelected) {
            lyt_deleteSelect.setBackgroundResource(R.drawable.delete_selector);
        } else {
            lyt_deleteSelect.setBackgroundResource(R.drawable.delete_selector_deselect);
        }
    }
}
