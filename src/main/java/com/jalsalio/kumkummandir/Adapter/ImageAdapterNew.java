/*
 * Shows local image file paths in a grid and tracks multi-selection by adapter position in a
 * SparseBooleanArray. The adapter attaches no click handlers; the caller calls toggleSelection,
 * and binding pushes each position's state into galleryContainer's selected flag so a state-based
 * background can show it. getCheckedItems turns selected positions back into paths,
 * getSelectedItems returns the positions themselves and clearSelections resets them all.
 * Selections are keyed by position, so they refer to the current order of the list.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.internal.service.Common;
import com.jalsalio.kumkummandir.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapterNew extends RecyclerView.Adapter<ImageAdapterNew.MyViewHolder> {

    private final Activity mContext;
    /**
     * Holds only true entries, because deselecting deletes the key, so its size equals the number
     * of selected items.
     */
    private final SparseBooleanArray mSparseBooleanArray;
    int size;
    ActionBar supportActionBar;
    Common mCommon;
    private ArrayList<String> mImagesList;

    public ImageAdapterNew(ActionBar supportActionBar, Activity context, ArrayList<String> mDataSet) {
        mContext = context;
        mSparseBooleanArray = new SparseBooleanArray();
        mImagesList = new ArrayList<String>();
        this.supportActionBar = supportActionBar;
        this.mImagesList = mDataSet;
        mCommon = new Common();

    }

    /**
     * Walks every position in order and keeps the selected ones; with [a, b, c] and positions 0
     * and 2 selected, it returns [a, c].
     */
    public ArrayList<String> getCheckedItems() {
        ArrayList<String> mTempArry = new ArrayList<String>();

        for (int i = 0; i < mImagesList.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                mTempArry.add(mImagesList.get(i));
            }
        }

        return mTempArry;
    }

    public String getItem(int index) {
        return mImagesList.get(index);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multiphoto_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final String path = mImagesList.get(position);

        Glide.with(mContext)

                .load("file://" + path)
                .centerCrop()
                .placeholder(R.drawable.placeholder_img)
                .error(R.drawable.placeholder_img)
                .into(holder.imageView);

        // Set on every bind, defaulting to false, because recycled holders keep the selected state
        // of their previous row.
        holder.galleryContainer.setSelected(mSparseBooleanArray.get(position, false));

    }

    /**
     * Toggling a selected position deletes its key; toggling an unselected one stores true.
     */
    public void toggleSelection(int position) {
        if (mSparseBooleanArray.get(position, false)) {
            mSparseBooleanArray.delete(position);
        } else {
            mSparseBooleanArray.put(position, true);
        }
        // Rebinds only that row so its selected state redraws.
        notifyItemChanged(position);
    }

    public void clearSelections() {
        mSparseBooleanArray.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return mSparseBooleanArray.size();
    }

    /**
     * SparseBooleanArray keeps keys sorted, so positions come back in ascending order.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(mSparseBooleanArray.size());
        for (int i = 0; i < mSparseBooleanArray.size(); i++) {
            items.add(mSparseBooleanArray.keyAt(i));
        }
        return items;
    }

    @Override
    public int getItemCount() {
        return mImagesList == null ? 0 : mImagesList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public ImageView imageView;
        RelativeLayout galleryInnerContainer;
        RelativeLayout galleryContainer;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox1);
            imageView = (ImageView) itemView.findViewById(R.id.imageView1);
            galleryContainer = (RelativeLayout) itemView.findViewById(R.id.galleryContainer);
        }
    }
}
