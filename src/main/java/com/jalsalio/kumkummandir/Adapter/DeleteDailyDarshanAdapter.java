/*
 * Backs a grid with one cell per darshan image. getView reuses the recycled cell when one is
 * passed, otherwise builds a new GridItemView, then passes it the image URL and whether that
 * position is in selectedPositions.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalsalio.kumkummandir.model.DailyDarshanImageModal;

import java.util.ArrayList;
import java.util.List;

public class DeleteDailyDarshanAdapter extends BaseAdapter {

    private final Activity ctx;
    List<DailyDarshanImageModal.DarshanImage> imageList;
    /**
     * Raw list checked with contains(position), so a position counts only if its boxed Integer is
     * present; the constructor creates it empty.
     */
    List selectedPositions;

    public DeleteDailyDarshanAdapter(Activity ctx, List<DailyDarshanImageModal.DarshanImage> imageList) {
        this.ctx = ctx;
        this.imageList = imageList;
        selectedPositions = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list order or size changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridItemView view;
        if (convertView == null) {
            view = new GridItemView(ctx);
        } else {
            // getView only ever returns GridItemView, so a recycled view from this adapter is
            // always that type.
            view = (GridItemView) convertView;
        }

        view.display(imageList.get(position).getUrl(), selectedPositions.contains(position));

        return view;
    }
}
